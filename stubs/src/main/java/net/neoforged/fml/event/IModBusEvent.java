// Stand-in for NeoForge's net.neoforged.fml.event.IModBusEvent: events posted on a mod's own bus.
package net.neoforged.fml.event;

public interface IModBusEvent {}
