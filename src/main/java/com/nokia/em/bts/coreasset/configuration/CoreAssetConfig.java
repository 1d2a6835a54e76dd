/*
 * Holds one relation's settings (value, bounds, label, start/end/step type ids, flags and cell
 * indexes) and writes them out as an XML element. An instance works in one of two modes. A
 * read-only instance is tied to the site returned by Bts.getSite(): it can be applied or removed
 * on a background thread and copied into a writable instance. A writable instance accepts slot and
 * cell edits, which read-only instances reject with UnsupportedOperationException. apply
 * overwrites most settings from another CoreAssetConfig.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CoreAssetConfig extends AbstractConfiguration implements Relation{
	
	/**
	 * Per-instance logger; the label/upper-bound constructor assigns it again after delegating.
	 */
	Logger logger = Logger.getLogger(this.getClass());
	/**
	 * In read-only mode getCell uses this as the cell number to look up on the site.
	 */
	private int lowerBound;
	private int upperBound;
	private String label;
	/**
	 * Flag codes tested by hasFlag; createNode writes child elements only for 45 and 44.
	 */
	private List<Integer> flags;
	/**
	 * startValue, endValue and stepValue hold type ids that getTypeName turns into names when the
	 * node is built.
	 */
	private int startValue;
	private int endValue;
	/**
	 * Cell indexes in insertion order; addIndex keeps them free of duplicates.
	 */
	private List<Integer> indexes;
	private int stepValue;
	/**
	 * Allocated only by the two constructors that also call setWritable(true); the main
	 * constructor leaves it null.
	 */
	private List<ConfigurationItem> slots;
	/**
	 * Only used in writable mode; read-only instances resolve their cell from the site instead.
	 */
	private Cell cell;
	/**
	 * Indexed table of element names, type names and exception or log messages used throughout the
	 * class.
	 */
	private static final String STRINGS[];
	protected static final String FIELD_01;
	protected static final String FIELD_02;
	protected static final String FIELD_03;
	protected static final String FIELD_04;
	protected static final String FIELD_05;
	protected static final String FIELD_06;
	protected static final String FIELD_07;
	protected static final String FIELD_08;
	protected static final String FIELD_09;
	protected static final String FIELD_10;
	protected static final String FIELD_11;
	protected static final String FIELD_12;
	protected static final String FIELD_13;
	protected static final String FIELD_14;
	protected static final String FIELD_15;
	protected static final String FIELD_16;
	protected static final String FIELD_17;
	protected static final String FIELD_18;
	protected static final String FIELD_19;

	static {
		// All constants are set once at class load; STRINGS is filled in a local array and
		// assigned only after all 37 entries are set.
		FIELD_10 = decode("");
		FIELD_04 = decode("");
		FIELD_08 = decode("");
		FIELD_12 = decode("");
		FIELD_14 = decode("");
		FIELD_05 = decode("");
		FIELD_16 = decode("");
		FIELD_15 = decode("");
		FIELD_02 = decode("");
		FIELD_09 = decode("");
		FIELD_06 = decode("");
		FIELD_07 = decode("");
		FIELD_17 = decode("");
		FIELD_19 = decode("");
		FIELD_03 = decode("");
		FIELD_01 = decode("");
		FIELD_13 = decode("");
		FIELD_11 = decode("");
		FIELD_18 = decode("");
		String[] strings = new String[37];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		strings[6] = decode("");
		strings[7] = decode("");
		strings[8] = decode("");
		strings[9] = decode("");
		strings[10] = decode("");
		strings[11] = decode("");
		strings[12] = decode("");
		strings[13] = decode("");
		strings[14] = decode("");
		strings[15] = decode("");
		strings[16] = decode("");
		strings[17] = decode("");
		strings[18] = decode("");
		strings[19] = decode("");
		strings[20] = decode("");
		strings[21] = decode("");
		strings[22] = decode("");
		strings[23] = decode("");
		strings[24] = decode("");
		strings[25] = decode("");
		strings[26] = decode("");
		strings[27] = decode("");
		strings[28] = decode("");
		strings[29] = decode("");
		strings[30] = decode("");
		strings[31] = decode("");
		strings[32] = decode("");
		strings[33] = decode("");
		strings[34] = decode("");
		strings[35] = decode("");
		strings[36] = decode("");
		STRINGS = strings;
	}

	/**
	 * Decodes an obfuscated string literal by XOR-ing each character with a repeating five-value key.
	 */
	private static String decode(String encoded){
		// Works on a char copy, choosing each position's key from i % 5, so positions 0, 5 and 10
		// share one key; because XOR is its own inverse, decoding a result again returns the
		// input.
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 19;
				break;
			case 1:
				key = 82;
				break;
			case 2:
				key = 85;
				break;
			case 3:
				key = 97;
				break;
			default:
				key = 8;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning makes equal decoded results share one String instance.
		return new String(chars).intern();
	}


	/**
	 *  Constructors
	 */
	public CoreAssetConfig(ConfigSource cs){
		// Delegates with -1 for value, bounds and the three type ids, and the default label
		// STRINGS[34].
		this(cs, -1, -1, -1, STRINGS[34], -1, -1, -1);
	}
	
	/**
	 * main constructor from this class
	 * @param cs
	 * @param value
	 * @param lb
	 * @param ub
	 * @param label
	 * @param sv
	 * @param ev
	 * @param step
	 */
	public CoreAssetConfig(ConfigSource cs,
			int value,
			int lb,
			int ub,
			String label,
			int sv,
			int ev,
			int step){
		super(cs, value, 14);
		this.lowerBound = lb;
		this.upperBound = ub;
		this.label = label;
		this.startValue = sv;
		this.endValue = ev;
		this.stepValue = step;
		// flags and indexes are always allocated here, so hasFlag and addIndex never meet null;
		// slots is not.
		this.flags = new ArrayList<Integer>(20);
		this.indexes = new ArrayList<Integer>(10);
		
	}
	
	/**
	 * creates a writable copy of the given relation
	 * @param relation
	 */
	private CoreAssetConfig(Relation relation){
		// The source is null, so the copy is detached. The flags cast requires the argument to be
		// a CoreAssetConfig, otherwise a ClassCastException is thrown. Flags and indexes go into
		// new lists, so later edits on either side stay separate.
		this(null, relation.getValue(), relation.getLowerBound(), relation.getUpperBound(), relation.getLabel(),
				relation.getStartValue(), relation.getEndValue(), relation.getStepValue());
		setWritable(true);
		slots = new ArrayList<ConfigurationItem>();
		flags.addAll(((CoreAssetConfig) relation).flags);
		indexes.addAll(relation.getIndexes());
	}
	
	/**
	 * simple constructor creating a configuration item in writable mode
	 * @param itemLabel
	 * @param itemUpperBound
	 */
	public CoreAssetConfig(String itemLabel, int itemUpperBound){
		// Starts from the ConfigSource defaults and then overrides only the label and upper bound;
		// value, lower bound and type ids stay -1.
		this((ConfigSource)null);
		logger = Logger.getLogger(this.getClass());//set the logger once more
		this.setLabel(itemLabel);//set the label
		this.setUpperBound(itemUpperBound);//set the upper bound
		slots = new ArrayList<ConfigurationItem>();//instantiate the slots
		setWritable(true);
	}

    @Override
    protected final Node createNode(Document document) {
        // Child order is fixed: value, lower bound, upper bound, label, then the type names of
        // end, start and step. The flags element is always appended: with flags [44] it holds one
        // child, and with neither 45 nor 44 it is empty.
        Element relation = document.createElement(STRINGS[28]);
        relation.appendChild(createValueElement(document, STRINGS[24], getValue()));
        relation.appendChild(createValueElement(document, STRINGS[27], getLowerBound()));
        relation.appendChild(createValueElement(document, STRINGS[26], getUpperBound()));
        relation.appendChild(createValueElement(document, STRINGS[23], getLabel()));
        relation.appendChild(createValueElement(document, STRINGS[30], getTypeName(endValue)));
        relation.appendChild(createValueElement(document, STRINGS[21], getTypeName(startValue)));
        relation.appendChild(createValueElement(document, STRINGS[25], getTypeName(stepValue)));
        Element flags = document.createElement(STRINGS[22]);
        if (hasFlag(45)) {
            Element flag = document.createElement(STRINGS[20]);
            flags.appendChild(flag);
        }
        if (hasFlag(44)) {
            Element flag = document.createElement(STRINGS[29]);
            flags.appendChild(flag);
        }
        relation.appendChild(flags);
        return relation;
    }
    
	/**
	 * Maps only the listed ids. Any other id, including the -1 default, returns STRINGS[12], so a
	 * fresh instance writes that name three times.
	 */
	protected final static String getTypeName(int typeId){
		switch(typeId) {
		case 27:
			return STRINGS[18];
		case 28:
			return STRINGS[8];
		case 44:
			return STRINGS[17];
		case 45:
			return STRINGS[15];
		case 52:
			return STRINGS[10];
		case 53:
			return STRINGS[16];
		case 54:
			return STRINGS[7];
		case 55:
			return STRINGS[11];
		case 57:
			return STRINGS[14];
		case 58:
			return STRINGS[13];
		case 62:
			return STRINGS[9];
		default:
			return STRINGS[12];
		}
	}
	
	protected final void setStartValue(int sv){
		this.startValue = sv;
	}
	
	protected final void setEndValue(int ev){
		this.endValue = ev;
	}
	
	protected final void addFlag(int flag){
		flags.add(flag);
	}
	
	protected final void setUpperBound(int ub){
		this.upperBound = ub;
	}
	
	protected final void setLowerBound(int lb){
		this.lowerBound = lb;
	}
	
	protected final void setStepValue(int step){
		this.stepValue = step;
	}
	
	protected final void addIndex(int index){
		// Boxing first makes contains compare by value: calling addIndex(3) twice leaves a single
		// 3.
		Integer cellindex = index;
		if(!indexes.contains(cellindex))indexes.add(cellindex);	
	}
	
	protected final void removeIndex(int index){
		// Wrapping in Integer selects remove(Object), so removeIndex(3) deletes the value 3 rather
		// than the element at position 3.
		indexes.remove(new Integer(index));
	}
	
    @Override
    protected final void apply(ConfigVisitor visitor) {
        // Label, value and indexes are not copied. An exception is only logged, so the setters
        // that ran before it keep their new values. A visitor of any other type is logged with
        // STRINGS[0] and changes nothing.
        if (visitor instanceof CoreAssetConfig && visitor != null) {
            try {
                CoreAssetConfig relation = (CoreAssetConfig) visitor;
                setStartValue(relation.getStartValue());
                setEndValue(relation.getEndValue());
                setUpperBound(relation.getUpperBound());
                setLowerBound(relation.getLowerBound());
                // A new list, so later changes to the source's flags do not show up here.
                this.flags = new ArrayList<Integer>(relation.flags);
                this.stepValue = relation.getStepValue();
                replaceProperties(relation.getProperties());
            } catch (Exception e) {
                logger.error(e);
            }
        } else
            logger.error(new StringBuilder(STRINGS[0]).append(visitor).toString());
    }
	
	@Override
	public final void setLabel(String label){
		this.label = label;
	}
	
	
	@Override
	public final int getLowerBound(){
		return this.lowerBound;
	}
	
	@Override
	public final List<Integer> getIndexes(){
		return this.indexes;
	}
	
	@Override
	public final int getUpperBound(){
		return this.upperBound;
	}
	
	@Override
	public final String getLabel(){
		return this.label;
	}
	
	@Override
	public void applyAsync(ConfigurationListener cl) throws UnsupportedOperationException{
		// Only read-only instances may be applied; the thread is started and the method returns
		// without waiting for it.
		if(isWritable())
			throw new UnsupportedOperationException(STRINGS[19]);
		ApplyThread thread = new ApplyThread(this, cl);
		thread.start();
	}
	
	
	@Override
	public void removeAsync(ConfigurationListener cl) throws UnsupportedOperationException{
		// Same rule as applyAsync: writable instances are rejected before any thread starts.
		if(isWritable())
			throw new UnsupportedOperationException(STRINGS[1]);
		RemoveThread thread = new RemoveThread(this, cl);
		thread.start();
	}
	
	@Override
	public final boolean hasFlag(int flag){
		// The int is boxed, so the match is by value.
		return flags.contains(flag);
	}

	@Override
	public final int getEndValue(){
		return this.endValue;
	}
	
	@Override
	public final int getStartValue(){
		return this.startValue;
	}
	
	@Override
	public final int getStepValue(){
		return this.stepValue;
	}
	
	@Override
	public Relation copy() throws UnsupportedOperationException{
		// Only read-only instances can be copied; the result is writable, with an empty slot list
		// and no cell.
		if(isWritable())
			throw new UnsupportedOperationException(STRINGS[2]);
		return new CoreAssetConfig(this);
	}
	

	@Override
	public void setSlots(List<ConfigurationItem> list) throws UnsupportedOperationException{
		// Keeps the caller's list itself rather than a copy; null is logged and the current list
		// kept.
		if(!isWritable())
			throw new UnsupportedOperationException(STRINGS[31]);
		if(list != null)this.slots = list;
		else logger.error(STRINGS[32]);
	}
	
	
	
	@Override
	public void addSlot(ConfigurationItem conf) throws UnsupportedOperationException{
		if(!isWritable())
			throw new UnsupportedOperationException(STRINGS[5]);
		// A null item is logged and not added.
		if(conf != null)slots.add(conf);
		else logger.error(STRINGS[4]);
	}
	
	
	@Override
	public void removeSlot(ConfigurationItem item) throws UnsupportedOperationException{
		if(!isWritable())
			throw new UnsupportedOperationException(STRINGS[3]);
		// Removes the first equal element; nothing happens if it is absent.
		slots.remove(item);
	}
	
	@Override
	public void removeAt(int i) throws UnsupportedOperationException{
		if(!isWritable())
			throw new UnsupportedOperationException(STRINGS[6]);
		// Goes through getSlot, so only a site item whose relation is this exact instance is
		// found; otherwise null is passed on.
		removeSlot(getSlot(i));
	}
	
	@Override
	public ConfigurationItem getSlot(int index) throws UnsupportedOperationException{
		// Identity (==), not equals, decides whether the site item at this index belongs to this
		// relation.
		ConfigurationItem result = Bts.getSite().getItem(index);

		if (result.getRelationById(getValue()) == this)
			return result;
		else
			return null;
	}
	
	
	@Override
	public List<ConfigurationItem> getSlots(){
		// A new list is built from the site on every call; it does not read the slots field, so it
		// reflects the site and not edits made through addSlot.
		List<ConfigurationItem> result = new ArrayList<ConfigurationItem>();
		for(ConfigurationItem item : Bts.getSite().getItems())
			if(item.getRelationById(this.getValue()) == this)result.add(item);
		return result;
	}
	
	@Override
	public void setCell(Cell nCell) throws UnsupportedOperationException{
		if(!isWritable())
			throw new UnsupportedOperationException(STRINGS[36]);
		// A null cell is logged and the previous cell kept.
		if(nCell != null)cell = nCell;
		else logger.error(STRINGS[35]);
	}
	

	@Override
	public Cell getCell() throws UnsupportedOperationException{
		// Read-only: asks the site for the cell numbered by the lower bound. Writable: returns the
		// stored cell, which may be null.
		if(!isWritable()){
			return Bts.getSite().getCell(getLowerBound());
		}else{
			return cell;
		}
	}
	
	@Override
	public void clearSlots() throws UnsupportedOperationException{
		if(!isWritable())
			throw new UnsupportedOperationException(STRINGS[33]);
		// Also drops the cell, returning the writable instance to its state right after copy.
		cell = null;
		slots.clear();
	}

	@Override
	public Object toObject() {
		// Goes through copy, so it throws for writable instances and returns a writable copy for
		// read-only ones.
		return copy();
	}

}
