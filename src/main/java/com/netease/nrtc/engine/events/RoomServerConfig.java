/*
 * Holds the room server's rooms endpoint as a package-visible field with a fixed default.
 */
package com.netease.nrtc.engine.events;

public final class RoomServerConfig {
	String roomsUrl = "https://roomserver.example/v1/sdk/command/rooms";
}
