/*
 * One settings row: an icon resource, a title, and a description that can be replaced in place.
 */
package profile

data class RTProfileSettingModel(
    val icon: Int,
    val profileSettingTitle: String,
    var profileSettingDesc: String?
)
