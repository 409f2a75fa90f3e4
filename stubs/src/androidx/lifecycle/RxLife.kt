// Stand-in for RxLife's androidx.lifecycle.rxLifeScope: an RxLifeScope that ends with the owner.
package androidx.lifecycle

import com.rxlife.coroutine.RxLifeScope

val LifecycleOwner.rxLifeScope: RxLifeScope
    get() = RxLifeScope(lifecycleScope)
