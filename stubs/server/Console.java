// Stand-in for a Minecraft server: loads the plug-in from plugin.yml and plays the server's part from typed lines.
package server;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static java.nio.charset.StandardCharsets.UTF_8;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryDragEvent;
import org.bukkit.event.inventory.InventoryInteractEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.InventoryView;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.potion.PotionEffect;
import org.yaml.snakeyaml.Yaml;

public final class Console {
    private final PrintStream out;
    private final JavaPlugin plugin;
    private final Map<String, String> commands = new HashMap<>();
    private final Map<String, Player> left = new HashMap<>();
    /**
     * Every permission is granted, even one whose plugin.yml default is false, which a real
     * console would lack despite being op.
     */
    private final CommandSender console = new CommandSender() {
        public void sendMessage(String message) { Bukkit.chat("CONSOLE", message); }
        public boolean hasPermission(String permission) { return true; }
    };

    public static void main(String[] args) throws Exception {
        run(new BufferedReader(new InputStreamReader(System.in, UTF_8)), new PrintStream(System.out, true, UTF_8), new File("."));
    }

    /** Runs the lines on a fresh server whose data folders are under root/plugins. */
    public static void run(BufferedReader in, PrintStream out, File root) throws Exception {
        Console c = new Console(out, new Yaml().load(Console.class.getResourceAsStream("/plugin.yml")), root);
        for (String line; (line = in.readLine()) != null && !line.trim().equals("stop");) {
            try {
                c.handle(line.trim());
            } catch (RuntimeException e) {
                out.println("error: " + e.getMessage());
            }
        }
        c.plugin.onDisable();
    }

    private Console(PrintStream out, Map<?, ?> yml, File root) throws ReflectiveOperationException {
        this.out = out;
        Bukkit.start(out, (Map<?, ?>) yml.get("permissions"));
        Bukkit.getPluginManager().addPlugin("PlaceholderAPI", new Plugin() {});
        for (Map.Entry<?, ?> c : ((Map<?, ?>) yml.get("commands")).entrySet()) {
            String name = c.getKey().toString();
            commands.put(name, name);
            for (Object alias : (List<?>) ((Map<?, ?>) c.getValue()).get("aliases")) commands.put(alias.toString(), name);
        }
        PluginDescriptionFile d = new PluginDescriptionFile("" + yml.get("name"), "" + yml.get("version"), "" + yml.get("main"));
        plugin = (JavaPlugin) Class.forName(d.getMain()).getDeclaredConstructor().newInstance();
        plugin.init(Bukkit.getServer(), d, new File(root, "plugins/" + d.getName()));
        Bukkit.getPluginManager().addPlugin(d.getName(), plugin);
        // onEnable runs with no onLoad call before it, unlike a real server.
        plugin.onEnable();
    }

    private void handle(String line) {
        int colon = line.indexOf(": /");
        String[] w = line.split(" +");
        if (colon > 0) command(player(line.substring(0, colon)), line.substring(colon + 3));
        else if (w[0].equals("tick")) for (int i = Integer.parseInt(w[1]); i > 0; i--) Bukkit.getScheduler().tick();
        else if (w[0].equals("time")) Bukkit.getWorld(w[1]).setTime(Long.parseLong(w[2]));
        else if (w[0].equals("join")) {
            Player back = left.remove(w[1]);
            // A returning player is the same object, keeping effects, world and open menu, where a
            // real server makes a new one.
            Bukkit.addPlayer(back != null ? back : new Player(w[1], Bukkit.getWorld(w.length > 2 ? w[2] : "world")));
            call(new PlayerJoinEvent(player(w[1])));
        } else if (!w[0].matches("quit|op|deny|light|goto|respawn|drink|click|drag|papi|look")) command(console, line);
        else handle(player(w[1]), w, line);
    }

    private void handle(Player p, String[] w, String line) {
        switch (w[0]) {
            case "quit" -> {
                call(new PlayerQuitEvent(p));
                Bukkit.getOnlinePlayers().remove(p);
                left.put(p.getName(), p);
            }
            case "op" -> p.setOp(true);
            case "deny" -> p.deny(w[2]);
            case "light" -> p.getEyeLocation().getBlock().setLight(Integer.parseInt(w[2]), Integer.parseInt(w[3]));
            case "goto" -> {
                p.setWorld(Bukkit.getWorld(w[2]));
                call(new PlayerChangedWorldEvent(p));
            }
            case "respawn" -> {
                clearEffects(p);
                call(new PlayerRespawnEvent(p));
            }
            case "drink" -> {
                call(new PlayerItemConsumeEvent(p, new ItemStack(Material.MILK_BUCKET)));
                clearEffects(p);
            }
            case "papi" -> out.println(PlaceholderAPI.setPlaceholders(p, line.split(" +", 3)[2]));
            case "look" -> look(p);
            default -> {
                InventoryView v = p.getOpenInventory();
                if (v == null) throw new IllegalStateException("no menu open");
                InventoryInteractEvent e = w[0].equals("drag") ? new InventoryDragEvent(v, p)
                        : new InventoryClickEvent(v, p, w.length > 3 ? v.getBottomInventory() : v.getTopInventory(), Integer.parseInt(w[2]));
                call(e);
                out.println(e.isCancelled() ? "cancelled" : "not cancelled");
            }
        }
    }

    private void command(CommandSender sender, String text) {
        String[] w = text.split(" +");
        String name = commands.get(w[0].toLowerCase());
        if (name == null) out.println("Unknown command: " + w[0]);
        else plugin.onCommand(sender, new Command(name), w[0], Arrays.copyOfRange(w, 1, w.length));
    }

    private void look(Player p) {
        for (PotionEffect e : p.getActivePotionEffects()) {
            out.println(e.getType() + " duration=" + e.getDuration() + " particles=" + e.hasParticles() + " icon=" + e.hasIcon());
        }
        if (p.getActivePotionEffects().isEmpty()) out.println("no effects");
        if (p.getOpenInventory() == null) return;
        Inventory top = p.getOpenInventory().getTopInventory();
        out.println("menu " + ChatColor.stripColor(top.getTitle()) + ", " + top.getSize() + " slots");
        for (int i = 0; i < top.getSize(); i++) {
            ItemStack it = top.getItem(i);
            if (it != null) out.println("slot " + i + ": " + it.getType() + " "
                    + ChatColor.stripColor(it.getItemMeta().getDisplayName() + " " + it.getItemMeta().getLore()));
        }
    }

    private Player player(String name) {
        Player p = Bukkit.getPlayerExact(name);
        if (p == null) throw new IllegalArgumentException("no player " + name);
        return p;
    }

    private void clearEffects(Player p) {
        for (PotionEffect e : new ArrayList<>(p.getActivePotionEffects())) p.removePotionEffect(e.getType());
    }

    private void call(Object event) { Bukkit.getPluginManager().callEvent(event); }
}
