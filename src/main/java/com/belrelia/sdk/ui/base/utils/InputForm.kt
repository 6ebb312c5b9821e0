/*
 * Collects form fields as FormItem objects and derives form-wide ready, modified and valid flags
 * from them. Assigning a field's value calls changed(), which recomputes ready and modified and
 * then notifies onChangeListener. Validation runs separately through validate(), which fills each
 * item's errorCode and sets valid. save() and cache() move values between value, cachedValue and
 * defaultValue, and save() then re-runs changed(). The check builders return functions that map a
 * value to an error string resource, or to null when the value passes.
 */
package com.belrelia.sdk.ui.base.utils

import androidx.annotation.StringRes
import androidx.lifecycle.LiveData
import com.belrelia.sdk.core.utils.so

class InputForm {
    val modified = AppLiveData(false)
    val ready = AppLiveData(false)
    val valid = AppLiveData(false)
    private val data = arrayListOf<FormItem<*>>()

    var onChangeListener: ((InputForm) -> Unit)? = null

    // Returns the first failing check's error code, or null when both pass.
    fun <T> ((T) -> Int?).and(other: (T) -> Int?): (T) -> Int? {
        return {
            this@and(it) ?: other(it)
        }
    }

    // Returns the first failing check's error code, or null when all pass.
    fun <T> and(vararg checks: (T) -> Int?): (T) -> Int? = { value -> checks.firstNotNullOfOrNull { it(value) } }

    fun cache() {
        data.forEach { it.cache() }
    }

    fun changed() {
        ready.value = data.all { it.isReady() }
        // modified is true while any field differs from its saved default, so after save() it
        // becomes false.
        val b = data.any { it.value != it.defaultValue }
        if (b != isModified())
            modified.value = b
        onChangeListener?.invoke(this)
    }

    fun <T> check(
        @StringRes errorCode: Int = 0,
        condition: (T) -> Boolean
    ): (T) -> Int? {
        return {
            if (condition(it)) null else errorCode
        }
    }

    /**
     * Passes only on an empty string, the opposite of notEmpty.
     */
    fun empty(@StringRes errorCode: Int = 0) = check<String>(errorCode) {
        it.isEmpty()
    }

    fun <T> eq(item: T, @StringRes errorCode: Int = 0): (T) -> Int? = check(errorCode) {
        it == item
    }

    fun <T> eq(itemProvider: () -> T, @StringRes errorCode: Int = 0): (T) -> Int? = check(errorCode) {
        it == itemProvider()
    }

    fun isDouble(@StringRes errorCode: Int = 0) = check<String>(errorCode) {
        it.toDoubleOrNull() != null
    }

    fun isFloat(@StringRes errorCode: Int = 0) = check<String>(errorCode) {
        it.toFloatOrNull() != null
    }

    fun isInt(@StringRes errorCode: Int = 0) = check<String>(errorCode) {
        it.toIntOrNull() != null
    }

    fun isModified() = modified.value!!

    fun <T> isNull(@StringRes errorCode: Int = 0): (T) -> Int? = check(errorCode) {
        it == null
    }

    fun isReady() = ready.value!!

    fun isValid() = valid.value!!

    fun length(
        min: Int,
        max: Int,
        @StringRes errorCode: Int = 0
    ) = check<String>(errorCode) {
        // The range is inclusive: with min 2 and max 4, "abcd" passes and "abcde" yields
        // errorCode.
        it.length in min..max
    }

    fun notEmpty(@StringRes errorCode: Int = 0) = check<String>(errorCode) {
        // Uses isNotBlank, so "   " fails even though it is not empty.
        it.isNotBlank()
    }

    fun <T> notEq(item: T, @StringRes errorCode: Int = 0): (T) -> Int? = check(errorCode) {
        it != item
    }

    fun <T> notEq(itemProvider: () -> T, @StringRes errorCode: Int = 0): (T) -> Int? = check(errorCode) {
        it != itemProvider()
    }

    fun <T> notNull(@StringRes errorCode: Int = 0): (T) -> Int? = check(errorCode) {
        it != null
    }

    // Fails with the first error code only when both checks fail.
    fun <T> ((T) -> Int?).or(other: (T) -> Int?): (T) -> Int? {
        return {
            // Example: notEmpty(1).or(isInt(2)) on "" fails both checks and yields 1, while on
            // "abc" the first check passes, so the result is null.
            val f = this@or(it)
            if (f != null && other(it) != null)
                f
            else
                null
        }
    }

    fun regex(pattern: String, @StringRes errorCode: Int = 0): (String) -> Int? {
        return check(errorCode) {
            it.matches(pattern.toRegex())
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun <T> register(defaultValue: T?) = FormItem(defaultValue as T).also { data.add(it) }

    fun save(withCache: Boolean = false) {
        data.forEach { it.save(withCache) }
        changed()
    }

    @JvmName("onChangeListener")
    fun setOnChangeListener(onChangeListener: ((InputForm) -> Unit)?) {
        this.onChangeListener = onChangeListener
    }

    fun validate() {
        // map evaluates every item before all() runs, so every item's errorCode is updated even
        // after one item fails.
        valid.value = data.map {
            it.validate().so(it.isValid())
        }.all { it }
    }

    /**
     * Inner, so value assignments can call the owning form's changed().
     */
    inner class FormItem<T>(defaultValue: T) {
        val errorCode: LiveData<Int?> = AppLiveData<Int?>(null).asImmutable()

        var defaultValue: T = defaultValue
        var cachedValue: T = defaultValue
        /**
         * The initializer sets the backing field directly, so constructing an item does not call
         * changed(); later assignments, including the one in init, do.
         */
        var value: T = defaultValue
            set(value) {
                field = value
                changed()
            }

        /**
         * The JvmName gives Java callers a name that does not clash with the property's own
         * getValue getter.
         */
        @JvmName("currentValue")
        fun getValue(): T = value

        @JvmName("currentCachedValue")
        fun getCachedValue(): T = cachedValue

        private var readyCheck: ((T) -> Int?)? = null
        private var validCheck: ((T) -> Int?)? = null

        fun cache() {
            cachedValue = value
        }

        fun init(defaultValue: T) {
            this.defaultValue = defaultValue
            this.value = defaultValue
        }

        /**
         * An item with no readyCheck is always ready.
         */
        fun isReady() = readyCheck?.invoke(this.value) == null

        /**
         * Reflects only the last validate() call, so an item counts as valid until it is
         * validated.
         */
        fun isValid() = errorCode.value == null

        /**
         * Runs the builder with the form as receiver so checks such as notEmpty can be called
         * directly, and returns this to allow chaining.
         */
        fun require(requirementBuilder: InputForm.() -> (T) -> Int?): FormItem<T> {
            this.readyCheck = requirementBuilder(this@InputForm)
            return this
        }

        fun save(withCache: Boolean = false) {
            // With withCache set, the snapshot taken by cache() becomes the new default instead of
            // the current value.
            this.defaultValue = if (withCache) cachedValue else value
        }

        internal fun validate() {
            errorCode.asMutable()?.value = validCheck?.invoke(this.value)
        }

        fun validateBy(validatorBuilder: InputForm.() -> (T) -> Int?): FormItem<T> {
            validCheck = validatorBuilder(this@InputForm)
            return this
        }
    }
}
