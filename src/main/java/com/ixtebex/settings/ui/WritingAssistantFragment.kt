/*
 * Settings screen for the writing assistant whose only extra setup puts the free-use limit into
 * the switch row's subtitle; the binding stays local, as nothing uses it later.
 */
package com.ixtebex.settings.ui

import android.os.Bundle
import android.view.View
import app.resources.ColorStateIds
import app.resources.ResourceIdsPrimary
import app.ui.binding.SettingsScrollBinding

class WritingAssistantFragment: BaseSettingsFragment(ColorStateIds.fragment_writing_assistant) {
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = SettingsScrollBinding.bind(view)
        binding.switchItem.setSubTitle(getString(ResourceIdsPrimary.grammar_checker_subtitle_2, MAX_FREE_USES))
    }

    companion object {
        private const val MAX_FREE_USES = 3
    }


}
