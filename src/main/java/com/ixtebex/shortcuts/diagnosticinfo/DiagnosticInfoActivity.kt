package com.ixtebex.shortcuts.diagnosticinfo

import androidx.appcompat.app.AppCompatActivity

/** The diagnostic info screen that app links open; the link comes as the intent's data. */
class DiagnosticInfoActivity : AppCompatActivity()
