// Stand-in for Minecraft 1.19 (Fabric's intermediary names): a player, in its world.
package net.minecraft;

public abstract class class_1657 {
    public final class_1937 field_6002;

    protected class_1657(class_1937 world) {
        this.field_6002 = world;
    }

    public void method_7353(class_2561 message, boolean overlay) {
        System.out.println(message.getString());
    }
}
