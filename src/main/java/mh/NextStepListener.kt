package mh

/** A step of a multi-step flow: [next] finishes this step so the flow can go on. */
interface NextStepListener {
    fun next()
}
