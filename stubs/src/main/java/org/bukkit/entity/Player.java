// Bukkit API stand-in.
package org.bukkit.entity;

import net.md_5.bungee.api.ChatMessageType;
import net.md_5.bungee.api.chat.BaseComponent;

import org.bukkit.command.CommandSender;

public interface Player extends CommandSender {
	String getDisplayName();

	Spigot spigot();

	abstract class Spigot {
		public abstract void sendMessage(ChatMessageType position, BaseComponent... components);
	}
}
