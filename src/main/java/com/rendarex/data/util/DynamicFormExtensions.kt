/*
 * Reads display strings for dynamic forms and their fields from the translation chosen by each
 * type's getTranslationForUserLanguage. If the translation or the text is missing, the result is
 * an empty string. Callers therefore never get null, but they also cannot tell absent text apart
 * from blank text.
 */
package com.rendarex.data.util

import com.rendarex.data.client.model.v2.dynamicForms.DynamicForm
import com.rendarex.data.client.model.v2.dynamicForms.Field

/**
 * Each getter resolves the translation again, so reading several form strings repeats the lookup
 * once per call.
 */
fun DynamicForm.getCompletionButtonTitle(): String {
    val translation = getTranslationForUserLanguage()
    return translation?.completionButtonTitle ?: ""
}

fun DynamicForm.getCompletionDescription(): String {
    val translation = getTranslationForUserLanguage()
    return translation?.completionDescription ?: ""
}

fun DynamicForm.getCompletionTitle(): String {
    val translation = getTranslationForUserLanguage()
    return translation?.completionTitle ?: ""
}

fun DynamicForm.getDescription(): String {
    val translation = getTranslationForUserLanguage()
    return translation?.description ?: ""
}

/**
 * Field getters use the field's own translation lookup, which is independent of the form's lookup.
 */
fun Field.getLabel(): String {
    val translation = getTranslationForUserLanguage()
    return translation?.label ?: ""
}

fun Field.getPlaceholder(): String {
    val translation = getTranslationForUserLanguage()
    return translation?.placeholder ?: ""
}

fun DynamicForm.getSkipButtonTitle(): String {
    val translation = getTranslationForUserLanguage()
    return translation?.skipButtonTitle ?: ""
}

fun DynamicForm.getSubmitButtonTitle(): String {
    val translation = getTranslationForUserLanguage()
    return translation?.submitButtonTitle ?: ""
}

fun DynamicForm.getTitle(): String {
    val translation = getTranslationForUserLanguage()
    return translation?.title ?: ""
}

fun Field.getValidationError(): String {
    val translation = getTranslationForUserLanguage()
    return translation?.validationError ?: ""
}
