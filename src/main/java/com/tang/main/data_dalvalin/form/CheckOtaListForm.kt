/*
 * Wraps CheckOtaForm entries; Gson uses the property name "data" as the key.
 */
package com.tang.main.data_dalvalin.form

data class CheckOtaListForm(
    var data: List<CheckOtaForm>? = null
)
