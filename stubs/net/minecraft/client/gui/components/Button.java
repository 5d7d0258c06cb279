// Stand-in for Minecraft's Button (stubs/): a labelled button that runs its action when pressed.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

/** A clickable button. */
public class Button {

    /** An inactive button cannot be clicked. */
    public boolean active = true;
    private final Component message;
    private final OnPress onPress;

    private Button(Component message, OnPress onPress) {
        this.message = message;
        this.onPress = onPress;
    }

    public static Builder builder(Component message, OnPress onPress) {
        return new Builder(message, onPress);
    }

    public Component getMessage() {
        return message;
    }

    /** Host: the button was clicked. */
    public void onPress() {
        onPress.onPress(this);
    }

    /** What a click does. */
    public interface OnPress {
        void onPress(Button button);
    }

    /** Builds a button; nothing is drawn here, so place and size are not kept. */
    public static final class Builder {

        private final Component message;
        private final OnPress onPress;

        private Builder(Component message, OnPress onPress) {
            this.message = message;
            this.onPress = onPress;
        }

        public Builder pos(int x, int y) {
            return this;
        }

        public Builder size(int width, int height) {
            return this;
        }

        public Button build() {
            return new Button(message, onPress);
        }
    }
}
