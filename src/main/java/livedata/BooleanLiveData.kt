/*
 * A MutableLiveData of Boolean that adds nothing to it.
 */
package livedata

import androidx.lifecycle.MutableLiveData

class BooleanLiveData : MutableLiveData<Boolean>()
