package com.belrelia.sdk.ui.base.utils

import androidx.lifecycle.ViewModel

// Holds a model handed over from the activity until a fragment takes it
internal class ModelProviderViewModel : ViewModel() {

    var active = false
    private var internalModel: ViewModel? = null

    fun setModel(internalModel: ViewModel?) {
        this.internalModel = internalModel
    }

    /**
     * Hands the stored model out only once and only when its type matches; otherwise it stays
     * stored and null is returned.
     */
    fun <Model : ViewModel> takeModel(modelClass: Class<Model>) : ViewModel? {
        val model = internalModel
        return if (model != null && modelClass.isAssignableFrom(model.javaClass)) {
            internalModel = null;  model
        }
        else null
    }
}
