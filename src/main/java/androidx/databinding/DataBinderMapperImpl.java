/*
 * Registers a single module mapper in the constructor, so every layout lookup made through this
 * merged mapper reaches that module's generated bindings.
 */
package androidx.databinding;

/**
 * The app's merged data binding mapper, in the form the data binding compiler generates it:
 * DataBindingUtil creates it and asks each module's mapper in turn.
 */
public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper(new com.belravel.nba.mobileapp.DataBinderMapperImpl());
    }
}
