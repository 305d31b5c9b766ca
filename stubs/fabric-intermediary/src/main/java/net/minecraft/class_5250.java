// Stand-in for Minecraft 1.19 (Fabric's intermediary names): a chat text; the console shows no colours.
package net.minecraft;

public class class_5250 implements class_2561 {
    private final String text;

    class_5250(String text) {
        this.text = text;
    }

    public class_5250 method_27692(class_124 format) {
        return this;
    }

    @Override
    public String getString() {
        return text;
    }
}
