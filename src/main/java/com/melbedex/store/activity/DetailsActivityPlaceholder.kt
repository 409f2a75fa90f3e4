package com.melbedex.store.activity

import com.melbedex.store.base.BaseActivity

// TEMPORARY, drop at merge: lets issue 5 build before issue 4 brings the real DetailsActivity.
class DetailsActivity : BaseActivity()
