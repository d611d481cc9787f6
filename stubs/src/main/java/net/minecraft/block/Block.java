// Stand-in for Minecraft 1.12.2's Block with Forge's additions (not rebuilt here).
package net.minecraft.block;

import net.minecraft.block.material.MapColor;
import net.minecraft.block.material.Material;
import net.minecraft.block.state.BlockStateContainer;
import net.minecraft.block.state.IBlockState;
import net.minecraft.creativetab.CreativeTabs;
import net.minecraft.entity.EntityLivingBase;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.item.Item;
import net.minecraft.item.ItemStack;
import net.minecraft.tileentity.TileEntity;
import net.minecraft.util.EnumFacing;
import net.minecraft.util.EnumHand;
import net.minecraft.util.NonNullList;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.IBlockAccess;
import net.minecraft.world.World;
import net.minecraftforge.registries.IForgeRegistryEntry;

public class Block implements IForgeRegistryEntry<Block> {
    protected final Material material;
    protected final MapColor mapColor;
    protected final BlockStateContainer blockState;
    private IBlockState defaultState;
    private ResourceLocation registryName;
    private String unlocalizedName;
    private CreativeTabs creativeTab;
    protected float blockHardness;
    /** The block whose item this block drops (itself unless set otherwise, e.g. stone drops cobblestone). */
    private Block droppedBlock = this;

    public Block(Material material, MapColor mapColor) {
        this.material = material;
        this.mapColor = mapColor;
        this.blockState = func_180661_e();
        this.defaultState = blockState.getBaseState();
    }

    public Block(Material material) {
        // The game takes the map color from the material here; this stub always uses one fixed map
        // color, whatever the material.
        this(material, MapColor.field_151668_h);
    }

    public final Block setRegistryName(String namespace, String path) {
        return setRegistryName(new ResourceLocation(namespace, path));
    }

    public final Block setRegistryName(ResourceLocation name) {
        if (registryName != null) throw new IllegalStateException("Attempted to set registry name with existing registry name! New: " + name + " Old: " + registryName);
        registryName = name;
        return this;
    }

    @Override
    public final ResourceLocation getRegistryName() { return registryName; }

    public Block func_149663_c(String name) {
        unlocalizedName = name;
        return this;
    }

    public String getUnlocalizedName() { return "tile." + unlocalizedName; }

    public Block func_149647_a(CreativeTabs tab) {
        creativeTab = tab;
        return this;
    }

    public Block func_149711_c(float hardness) {
        // Only the hardness is set; the game's setter also raises blast resistance to at least
        // five times the hardness.
        blockHardness = hardness;
        return this;
    }

    public float getBlockHardness() { return blockHardness; }

    public Material getMaterial() { return material; }

    public Block setDroppedBlock(Block block) {
        droppedBlock = block;
        return this;
    }

    protected BlockStateContainer func_180661_e() {
        return new BlockStateContainer(this);
    }

    public final IBlockState func_176223_P() { return defaultState; }

    public IBlockState func_176203_a(int meta) { return func_176223_P(); }

    /**
     * Always 0 here; the game throws IllegalArgumentException for a state that has properties
     * unless the block overrides this.
     */
    public int func_176201_c(IBlockState state) { return 0; }

    public IBlockState getStateForPlacement(World world, BlockPos pos, EnumFacing facing, float hitX, float hitY, float hitZ, int meta, EntityLivingBase placer, EnumHand hand) {
        return func_176203_a(meta);
    }

    public boolean hasTileEntity(IBlockState state) { return this instanceof ITileEntityProvider; }

    public TileEntity createTileEntity(World world, IBlockState state) {
        return this instanceof ITileEntityProvider ? ((ITileEntityProvider) this).func_149915_a(world, func_176201_c(state)) : null;
    }

    /** Air and liquids have no item and drop nothing; any other block drops the item of its dropped block. */
    public void getDrops(NonNullList<ItemStack> drops, IBlockAccess world, BlockPos pos, IBlockState state, int fortune) {
        // Fortune is ignored and at most one undamaged item drops, unlike the game's quantity and
        // damage hooks.
        Item item = Item.func_150898_a(droppedBlock);
        if (item != null) drops.add(new ItemStack(item));
    }

    public void func_176208_a(World world, BlockPos pos, IBlockState state, EntityPlayer player) {
    }

    public void func_180633_a(World world, BlockPos pos, IBlockState state, EntityLivingBase placer, ItemStack stack) {
    }

    public boolean func_180639_a(World world, BlockPos pos, IBlockState state, EntityPlayer player, EnumHand hand, EnumFacing facing, float hitX, float hitY, float hitZ) {
        return false;
    }

    public boolean func_149744_f(IBlockState state) { return false; }

    public int func_180656_a(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing side) { return 0; }

    public int func_176211_b(IBlockState state, IBlockAccess world, BlockPos pos, EnumFacing side) { return 0; }

    @Override
    public String toString() {
        return "Block{" + registryName + "}";
    }
}
