package com.talredor.compensa.presentation.base

import android.app.Activity

/* Base of the app's activities */
abstract class BaseActivity : Activity()
