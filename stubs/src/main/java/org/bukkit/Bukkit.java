// Bukkit API stand-in.
package org.bukkit;

import java.util.Collection;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public final class Bukkit {
	static StandInServer server;

	public static StandInServer getServer() {
		return server;
	}

	public static CommandSender getConsoleSender() {
		// Console output goes straight to standard output here, unlike Bukkit's console sender.
		return System.out::println;
	}

	public static StandInServer getScheduler() {
		return server;
	}

	public static Collection<? extends Player> getOnlinePlayers() {
		return server.players.values();
	}
}
