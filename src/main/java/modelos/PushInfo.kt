/*
 * Holds the click_action, sound and icon strings, each null until set.
 */
package modelos

class PushInfo {

    var click_action: String?=null
    var sound: String?=null
    var icon: String?=null

}
