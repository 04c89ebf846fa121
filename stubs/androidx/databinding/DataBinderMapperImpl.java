/*
 * Stand-in for androidx.databinding.DataBinderMapperImpl, which the data-binding compiler generates
 * into each app (not served): the app's own mapper, com.zenvaro.dalbevel.DataBinderMapperImpl, and
 * the mappers it depends on.
 */
package androidx.databinding;

public class DataBinderMapperImpl extends MergedDataBinderMapper {
    DataBinderMapperImpl() {
        addMapper("com.zenvaro.dalbevel.DataBinderMapperImpl");
    }
}
