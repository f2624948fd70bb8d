package viewclick

import android.view.View
import click.ClickBinder

/** A click listener that ignores clicks closer than [interval] ms to the previous one. */
fun View.click(interval: Long, block: (View) -> Unit) = ClickBinder.bind(this, interval, block)
