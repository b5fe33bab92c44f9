package com.belravel.nba.mobile.media.audio.redesignaudio.viewmodel

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

/**
 * Makes the audio player's view model with the application it needs.
 */
class ViewModelFactory(private val application: Application) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        if (modelClass.isAssignableFrom(RedesignAudioViewModel::class.java)) {
            return RedesignAudioViewModel(application) as T
        }
        throw IllegalArgumentException("Unknown view model " + modelClass.name)
    }
}
