// Stand-in for Minecraft 1.12.2's World (not rebuilt here): block states, tile entities and entities by
// position, world time and a tick; no chunk storage, rendering, sound or networking.
package net.minecraft.world;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.minecraft.block.Block;
import net.minecraft.block.state.IBlockState;
import net.minecraft.entity.Entity;
import net.minecraft.entity.item.EntityItem;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.init.Blocks;
import net.minecraft.item.ItemStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.ITickable;
import net.minecraft.util.NonNullList;
import net.minecraft.util.math.AxisAlignedBB;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.gen.ChunkProviderServer;

public class World implements IBlockAccess {
    public final boolean field_72995_K;
    private final int dimension;
    private final Map<BlockPos, IBlockState> states = new HashMap<>();
    private final Map<BlockPos, TileEntity> tiles = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final ChunkProviderServer chunkProvider = new ChunkProviderServer(this);
    private long totalWorldTime;

    public World(int dimension, boolean isRemote) {
        this.dimension = dimension;
        this.field_72995_K = isRemote;
    }

    public int getDimension() { return dimension; }

    @Override
    public IBlockState func_180495_p(BlockPos pos) {
        IBlockState state = states.get(pos);
        return state == null ? Blocks.field_150350_a.func_176223_P() : state;
    }

    @Override
    public TileEntity func_175625_s(BlockPos pos) { return tiles.get(pos); }

    public boolean func_175623_d(BlockPos pos) { return func_180495_p(pos).func_177230_c() == Blocks.field_150350_a; }

    public boolean func_175656_a(BlockPos pos, IBlockState state) { return func_180501_a(pos, state, 3); }

    /** Replaces the state; the old tile goes when its shouldRefresh says so, and a block with a tile gets a new one. */
    public boolean func_180501_a(BlockPos pos, IBlockState state, int flags) {
        IBlockState old = func_180495_p(pos);
        if (state.func_177230_c() == Blocks.field_150350_a) states.remove(pos);
        else states.put(pos, state);
        TileEntity tile = tiles.get(pos);
        if (tile != null && tile.shouldRefresh(this, pos, old, state)) {
            tile.func_145843_s();
            tiles.remove(pos);
            tile = null;
        }
        Block block = state.func_177230_c();
        if (tile == null && block.hasTileEntity(state)) {
            tile = block.createTileEntity(this, state);
            if (tile != null) {
                tile.func_145834_a(this);
                tile.func_174878_a(pos);
                tiles.put(pos, tile);
                tile.onLoad();
            }
        }
        return true;
    }

    public boolean func_175698_g(BlockPos pos) { return func_175656_a(pos, Blocks.field_150350_a.func_176223_P()); }

    /** Nothing in the stand-in reacts to a neighbour's change. */
    public void func_175685_c(BlockPos pos, Block block, boolean updateObservers) {
    }

    @SuppressWarnings("unchecked")
    public <T extends Entity> List<T> func_72872_a(Class<? extends T> type, AxisAlignedBB box) {
        List<T> found = new ArrayList<>();
        for (Entity e : entities)
            if (!e.isDead && type.isInstance(e) && box.contains(e.posX, e.posY, e.posZ)) found.add((T) e);
        return found;
    }

    public EntityPlayer func_72924_a(String name) {
        for (Entity e : entities)
            if (e instanceof EntityPlayer && name != null && name.equals(((EntityPlayer) e).func_146103_bH().getName()))
                return (EntityPlayer) e;
        return null;
    }

    public long func_72820_D() { return totalWorldTime; }

    public ChunkProviderServer func_72863_F() { return chunkProvider; }

    /** The server running this world; none on a client world. */
    public MinecraftServer func_73046_m() { return null; }

    public void spawnEntity(Entity entity) { entities.add(entity); }

    public List<Entity> getEntities() { return entities; }

    public Map<BlockPos, TileEntity> getTileEntities() { return tiles; }

    /** Positions holding a block or a tile. */
    public Set<BlockPos> getSetPositions() {
        Set<BlockPos> set = new HashSet<>(states.keySet());
        set.addAll(tiles.keySet());
        return set;
    }

    /** One game tick: the time advances, tickable tiles present at its start update, entities tick. */
    public void tick() {
        totalWorldTime++;
        for (TileEntity tile : new ArrayList<>(tiles.values()))
            if (!tile.isInvalid() && tile instanceof ITickable) ((ITickable) tile).func_73660_a();
        for (Entity e : new ArrayList<>(entities))
            if (!e.isDead) e.onUpdate();
        entities.removeIf(e -> e.isDead);
    }

    /** A player breaks the block: the block hears of it, goes, and its drops fall as item entities (none in creative). */
    public NonNullList<ItemStack> harvestBlock(BlockPos pos, EntityPlayer player) {
        IBlockState state = func_180495_p(pos);
        state.func_177230_c().func_176208_a(this, pos, state, player);
        func_175698_g(pos);
        NonNullList<ItemStack> drops = NonNullList.func_191196_a();
        if (!player.func_184812_l_()) state.func_177230_c().getDrops(drops, this, pos, state, 0);
        for (ItemStack drop : drops)
            if (!drop.func_190926_b()) spawnEntity(new EntityItem(this, pos.func_177958_n() + 0.5, pos.func_177956_o() + 0.5, pos.func_177952_p() + 0.5, drop));
        return drops;
    }
}
