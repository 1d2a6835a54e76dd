/*
 * Stores the descriptive fields of one asset, its child list and its registered observers, and
 * exposes them through the AntennaData getters while setters stay protected for package and
 * subclass code. Equality and hashing are value-based over the seven string fields only.
 * toHashtable packs name, code, type, dimensions and description under keys decoded once in the
 * static initializer, so those keys exist before any instance can be built.
 */
package com.nokia.em.bts.coreasset.ascu;

import java.util.Hashtable;
import java.util.Vector;

/**
 * <b>AssetRecord</b>   <br/><br/>
 *
 * <p>
 * This class holds a basic set of info about an asset, its children
 * and the observers attached to it.
 * </p>
 *
 */

public class AssetRecord 
    implements AntennaData {

    private String name = "";
    private String code = "";
    private String region = "";
    private String type = "";
    private float width = 0;
    private float height = 0;
    private float scale = 0;
    /**
     * Shared by reference: getChildren returns this same Vector and setChildren replaces it with
     * the caller's, so outside edits show up here.
     */
    private Vector children = new Vector();
    private String owner = "";
    private String state = "";
    private String description = "";
    /**
     * A Vector keeps duplicates, so adding the same observer twice registers it twice;
     * removeObserver then drops only the first match.
     */
    private Vector observers = new Vector();

    public AssetRecord(){

    }


    /**
     * Region, owner, state and scale keep their defaults of empty string and 0, and the child and
     * observer lists start empty.
     */
    public AssetRecord(String name,
		       String code,
		       String type,
		       float width,
		       float height,
		       String description){

	this.name = name;
	this.code = code;
	this.type = type;
	this.width = width;
	this.height = height;
	this.description = description;

    }

    @Override
    public void removeObserver(AssetObserver observer){
	observers.remove(observer);
    }

    @Override
    public void addObserver(AssetObserver observer){
	observers.add(observer);
    }

    @Override
    public Vector getChildren(){
	return this.children;
    }

    @Override
    public String getRegion(){
	return this.region;
    }

    @Override
    public String getState(){
	return this.state;
    }

    @Override
    public String getOwner(){
	return this.owner;
    }

    @Override
    public String getName(){
	return this.name;
    }

    @Override
    public String getCode(){
	return this.code;
    }

    @Override
    public String getType(){
	return this.type;
    }

    @Override
    public float getWidth(){
	return this.width;
    }

    @Override
    public float getHeight(){
	return this.height;
    }

    @Override
    public String getDescription(){
	return this.description;
    }

    @Override
    public float getScale(){
	return this.scale;
    }

    @Override
    public boolean equals(Object obj) {
	// Every field is checked even after a mismatch; ret only ever flips to false, so the result
	// equals an early-return version.
	boolean ret = true;
    
	if (this == obj)
	    return true;
    
	if (!(obj instanceof AssetRecord))
	    return false;
    
	AssetRecord other = (AssetRecord) obj;
    
	// Null-safe comparison: two nulls match, and null against a non-null value does not; width,
	// height and scale never take part.
	if (name != null ? !name.equals(other.name)	: other.name != null) 
	    ret = false;
	if (region != null ? !region.equals(other.region) : other.region != null) 
	    ret = false;

	if(code != null ? !code.equals(other.code) : other.code != null)
	    ret = false;
    
	if(owner != null ? !owner.equals(other.owner) : other.owner != null)
	    ret = false;
    
	if(description != null ? !description.equals(other.description) : other.description != null)
	    ret = false;
    
	if(type != null ? !type.equals(other.type) : other.type != null)
	    ret = false;
    
	if(state != null ? !state.equals(other.state) : other.state != null)
	    ret = false;

	return(ret);
  	
    }

    @Override
    public int hashCode() {
	int result;

	result = (name != null ? name.hashCode() : 0);
	// Hashes the same seven string fields that equals compares, each step multiplying by 29, so
	// equal records always get equal hash codes.
	result = 29 * result + (code != null ? code.hashCode() : 0);
	result = 29 * result + (region != null ? region.hashCode() : 0);
	result = 29 * result + (type != null ? type.hashCode() : 0);
	result = 29 * result + (owner != null ? owner.hashCode() : 0);

	result = 29 * result + (state != null ? state.hashCode() : 0);
	result = 29 * result + (description != null ? description.hashCode() : 0);

	return result;
    }

    protected Hashtable toHashtable(){
	Hashtable hash = new Hashtable();
    
	hash.put(strings[3], name);
	hash.put(strings[2], code);
	hash.put(strings[1], type);

	// Dimensions are stored as tenths, truncated toward zero: a width of 2.57 becomes (int) 25.7 =
	// 25, and autoboxing stores an Integer.
	hash.put(strings[4], (int)(width * 10));
	hash.put(strings[5], (int)(height * 10));
	hash.put(strings[0], description);

	return hash;
    }

    protected void setScale(float scale){
	this.scale = scale;
    }

    protected void setName(String name){
	this.name = name;
    }

    protected void setCode(String code){
	this.code = code;
    }

    protected void setRegion(String region){
	this.region = region;
    }

    protected void setType(String type){
	this.type = type;
    }

    protected void setOwner(String owner){
	this.owner = owner;
    }

    /**
     * Takes an int although the field is a float, so a width set here has no fractional part.
     */
    protected void setWidth(int width){
	this.width = width;
    }

    protected void setHeight(int height){
	this.height = height;
    }

    protected void setDescription(String description){
	this.description = description;
    }

    protected void setChildren(Vector children){
	this.children = children;
    }

    private static final String[] strings;

    static {
        // Each entry is decoded once at class load; strings stays in the same order, so the index
        // used in toHashtable picks the key.
        String[] encoded = { "", "", "", "", "", "" };
        String[] buff = new String[encoded.length];
        for (int index = 0; index < encoded.length; index++) {
            buff[index] = decode(encoded[index]);
        }
        strings = buff;
    }

    // XOR-decodes a string with a five-character repeating key
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        int position = 0;
        while (position < chars.length) {
            int key;
            // The key cycles with a period of five, so characters at positions 0, 5, 10 get the
            // same XOR value; applying decode twice restores the input.
            switch (position % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 29;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 38;
                    break;
                default:
                    key = 30;
                    break;
            }
            chars[position] = (char) (chars[position] ^ key);
            position++;
        }
        // Interning returns the canonical pooled instance, so equal decoded keys share one String
        // object.
        return new String(chars).intern();
    }
}
