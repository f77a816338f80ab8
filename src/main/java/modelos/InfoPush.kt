/*
 * Copies three constructor strings into nullable mutable properties, which can be cleared
 * afterwards.
 */
package modelos

class InfoPush(
        click_action: String,
        sound: String,
        icon : String)
{
    var click_action: String? = click_action
    var sound: String? = sound
    var icon: String? = icon
}
