// Stand-in for Minecraft's registry key, such as a level's dimension; equal by value.
package net.minecraft.resources;

public record ResourceKey<T>(Identifier identifier) {
}
