// Stand-in for the game server: the shape of the v1_11_R1 internals the plug-in calls, for compiling only (the stand-in runs v1_8_R3).
package net.minecraft.server.v1_11_R1;

public interface IChatBaseComponent {
	class ChatSerializer {
		public static IChatBaseComponent a(String json) {
			throw new UnsupportedOperationException("v1_11_R1 is not the running server");
		}
	}
}
