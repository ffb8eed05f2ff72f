// Start of the stand-in server: runs in the current folder, reads console lines from standard input
// and ticks 20 times a second, one console line a tick.
package org.bukkit.craftbukkit.v1_16_R3;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class Main {

    private static final String END = "\u0000end";

    public static void main(String[] args) throws Exception {
        CraftServer server = new CraftServer(new File("."), System.out, false);
        server.start();
        BlockingQueue<String> lines = new LinkedBlockingQueue<>();
        Thread reader = new Thread(() -> {
            try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
                String line;
                while ((line = in.readLine()) != null) {
                    lines.add(line);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            lines.add(END);
        }, "Console reader");
        reader.setDaemon(true);
        reader.start();
        while (true) {
            long next = System.currentTimeMillis() + 50;
            String line = lines.poll();
            if (line != null) {
                if (line.equals(END) || !server.runLine(line)) {
                    break;
                }
            }
            server.getScheduler().tick();
            Thread.sleep(Math.max(0, next - System.currentTimeMillis()));
        }
        server.print("Stopping the server");
        server.stop();
        System.exit(0);
    }
}
