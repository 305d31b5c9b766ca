// Stand-in for Minecraft 1.19 (Fabric's intermediary names): the data a block may carry; the stand-in's blocks carry none.
package net.minecraft;

public class class_2586 {
}
