package com.ixtebex.appconfig

import androidx.appcompat.app.AppCompatActivity

/** The app config screen that app links open; the link comes as the intent's data. */
class AppConfigActivity : AppCompatActivity()
