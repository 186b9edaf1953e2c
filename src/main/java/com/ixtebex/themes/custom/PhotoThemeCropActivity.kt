package com.ixtebex.themes.custom

import androidx.appcompat.app.AppCompatActivity

/** The crop screen for a new or edited photo theme (extras extra_file_path, extra_theme_id). */
class PhotoThemeCropActivity : AppCompatActivity()
