/*
 * Defines the three visibility states for a pair of buttons.
 */
package jalrotia.app.ui.calendario

enum class ButtonsState {
    GONE, LEFT_VISIBLE, RIGHT_VISIBLE
}
