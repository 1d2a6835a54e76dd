/*
 * Models one configuration item whose string properties, an int value and an index can be rendered
 * as XML and watched by listeners. Subclasses supply the root node through createNode, and
 * buildNode appends one child element per property before toXmlString serializes the result. Every
 * mutator that checks isWritable throws UnsupportedOperationException until a subclass calls
 * setWritable(true). Change events go to a snapshot of the listener vector, so listeners may
 * register or unregister while being notified.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.log4j.Logger;
import org.w3c.dom.DOMException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.nokia.em.bts.coreasset.BtsFactory;
import com.nokia.em.bts.rp.master.BtsIdentity;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.tool.XmlTools;
import com.nokia.em.poseidon.util.FloatUtil;

public abstract class AbstractConfiguration
implements ConfigVisitor
{
	/**
	 * The KEY_ and message strings below are all produced once, at class initialization, by
	 * passing a literal through decode.
	 */
	public static final String KEY_MIN = decode( "" );

	public static final String KEY_STEP = decode( "" );

	public static final String KEY_MAX = decode( "" );

	protected static final String KEY_CONFIGURATION = decode( "" );

	public static final String KEY_STATE = decode( "" );

	public static final String KEY_DEFAULT = decode( "" );

	public static final String KEY_TYPE = decode( "" );

	public static final String KEY_NAME = decode( "" );

	public static final String KEY_UNIT = decode( "" );

	public static final String KEY_INDEX = decode( "" );

	public static final String KEY_VALUE = decode( "" );

	/**
	 * Indexed by position. getMessage and the log and exception calls below rely on this order, so
	 * inserting or removing an entry shifts every later index.
	 */
	private static final String[] messages = {
		decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
		decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
		decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
		decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
		decode( "" ), decode( "" ), decode( "" ), decode( "" ), decode( "" ),
		decode( "" ), decode( "" )
	};

	private Logger logger = Logger.getLogger( getClass() );	
	
	/**
	 * Starts false, so each writability-checked mutator fails until a subclass enables writing.
	 */
	private boolean writable = false;

	protected final ConfigSource source;

	protected final BtsConnection btsConnection;

	protected Map<String, String> properties = new HashMap<String, String>();

	protected BtsIdentity ratType;

	private int index;

	private int value;

	private final Vector<ConfigListener> listeners;

	/**
	 * A null source is accepted and leaves btsConnection null. The properties map created here
	 * replaces the one from the field initializer.
	 */
	public AbstractConfiguration( ConfigSource source, int value, int index )
	{
		if ( source != null )
		{
			btsConnection = source.getBTSConnection();
		}
		else
		{
			btsConnection = null;
		}
		this.value = value;
		this.index = index;
		listeners = new Vector<ConfigListener>( 10 );
		this.source = source;
		properties = new Hashtable<String, String>( 10 );
	}

	/** Reverses the XOR encoding of the string literals of this class. */
	private static String decode( String encoded )
	{
		// The key cycles with period five over the positions 86, 20, 26, 73, 82. For example, the
		// char at index 7 uses 7 % 5 = 2, so it is XORed with 26.
		char[] chars = encoded.toCharArray();
		for ( int i = 0; i < chars.length; i++ )
		{
			int key;
			switch ( i % 5 )
			{
				case 0: key = 86;
				break;
				case 1: key = 20;
				break;
				case 2: key = 26;
				break;
				case 3: key = 73;
				break;
				default: key = 82;
				break;
			}
			chars[i] = (char) ( chars[i] ^ key );
		}
		// Interning makes equal results share one instance.
		return new String( chars ).intern();
	}
	
	@Override
	public final Vector<ConfigListener> getListeners()
	{
		return listeners;
	}
	
	/**
	 * Properties become children in the map's iteration order, which neither map type used here
	 * keeps stable.
	 */
	private Node buildNode( Document document )
	{
		Node node = createNode( document );
		
		// Nothing is appended when the subclass returns no node or there are no properties, and a
		// null node is returned as is.
		if ( properties.size() <= 0 || node == null )
		{
			return node;
		}

		Iterator<String> iterator = keys();
		while ( iterator.hasNext() )
		{
			String property = iterator.next();
			String propertyValue = getProperty( property );
			try
			{
				node.appendChild( createValueElement( document, property, propertyValue ) );
			}
			catch ( DOMException e )
			{
				// A DOMException, such as one createElement throws for a key that is not a legal
				// XML name, drops only that property. The rest are still appended.
				logger.debug( messages[12] + property + messages[13] + propertyValue, e );
			}
		}
		return node;
	}

	@Override
	public abstract Object toObject();

	@Override
	public Iterator<String> keys()
	{
		// Live iterator over the key set. Changing properties while iterating it can fail.
		return properties.keySet().iterator();
	}

	@Override
	public String getProperty( String key )
	{
		return properties.get( key );
	}

	@Override
	public Map<String, String> getProperties()
	{
		// Returns a copy, so callers cannot alter the stored properties through it.
		return new HashMap<String, String>( properties );
	}

	@Override
	public void setProperty( String key, String value )
	{
		// Unlike putProperty, this fires configurationChanged to the listeners after storing.
		if ( ! isWritable() ) { throw new UnsupportedOperationException( messages[1] ); }
		properties.put( key, value );
		notifyChanged();
	}
	
	@Override
	public void putProperty( String key, String value )
	{
		// Stores silently, without notifying listeners. It suits bulk loading that ends with one
		// explicit notifyChanged.
		if ( ! isWritable() ) { throw new UnsupportedOperationException( messages[2] ); }
		properties.put( key, value );	
	}
	
	@Override
	public void setProperties( Map<String, String> properties )
	{
		if ( ! isWritable() ) { throw new UnsupportedOperationException( messages[0] ); }
		replaceProperties( properties );
		notifyChanged();
	}

	protected void replaceProperties( Map<String, String> p )
	{
		// Keeps the caller's map itself rather than a copy, so later changes to that map show up
		// here.
		properties = p;
	}

	@Override
	public void putAllProperties( Map<String, String> p )
	{
		// Has no writability check, so it works even while isWritable is false.
		properties.putAll( p );
	}
	
	@Override
	public boolean isWritable()
	{
		return writable;
	}

	protected void setWritable( boolean writable )
	{			
		this.writable = writable;		
	}

	protected void setValue( int value )
	{
		this.value = value;
	}

	abstract void apply( ConfigVisitor visitor );

	@Override
	public String toXmlString()
	{	
		String xml = "";
		try
		{
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			// Any failure, whether from parser setup, createNode or serialization, is logged, and
			// the empty string is returned instead.
			xml = XmlTools.nodeToString( buildNode( factory.newDocumentBuilder().newDocument() ) );
		}
		catch ( Exception e )
		{
			logger.error( messages[3], e );
		}
		return xml;
	}

	protected abstract Node createNode( Document document );

	/**
	 * Subclasses that must set the type regardless of writability use assignRatType, which has no
	 * check.
	 */
	public final void setRatType( BtsIdentity ratType )
	{
		if ( ! isWritable() ) { throw new UnsupportedOperationException( messages[4] ); }
		assignRatType( ratType );
	}
	
	protected final void assignRatType( BtsIdentity identity )
	{			
		this.ratType = identity;
	}

	@Override
	public final BtsIdentity getRatType()
	{
		return ratType;
	}
	 
	/**
	 * Maps selected numeric codes to message entries. Any code not listed, such as 6, falls to
	 * messages[21].
	 */
	protected static String getMessage( final int code )
	{
		switch ( code )
		{
			case 3: return messages[22];
			case 4: return messages[24];
			case 5: return messages[20];
			case 10: return messages[26];
			case 11: return messages[17];
			case 12: return messages[16];
			case 13: return messages[25];
			case 14: return messages[19];
			case 48: return messages[18];
			case 78: return messages[23];
			default: return messages[21];
		}
	}

	/** Creates an element for the value; -1 and the marker string stand for "no value" and leave it empty. */
	protected final Element createValueElement( Document document, String tagName, Object value )
	{
		Element element = document.createElement( tagName );
		 
		// A null value matches none of the instanceof tests and gets an empty text node from the
		// last branch.
		if ( value instanceof String )
		{
			String text = (String) value;
			if ( ! messages[10].equals( text ) )
			{ 
				element.appendChild( document.createTextNode( text ) );
			}
		}
		else if ( value instanceof Integer )
		{
			Integer integer = (Integer) value;
			if ( integer.intValue() != BtsFactory.NO_VALUE_INT )
			{ 
				element.appendChild( document.createTextNode( integer.toString() ) );
			}
		}
		else if ( value instanceof Float )
		{
			Float f = (Float) value;
			if ( FloatUtil.differs( f.floatValue(), BtsFactory.UNSET_FLOAT ) )
			{ 
				element.appendChild( document.createTextNode( f.toString() ) );
			}
		}
		else if ( value instanceof Long )
		{
			Long l = (Long) value;
			if ( l.longValue() != BtsFactory.UNSET_LONG )
			{ 
				element.appendChild( document.createTextNode( l.toString() ) );
			}
		}
		else
		{
			// Types other than String, Integer, Float and Long, Double for example, are not
			// rendered. They get an empty text node.
			element.appendChild( document.createTextNode( "" ) );
		}
		return element;
	}

	@Override
	public final synchronized void addListener( ConfigListener listener )
	{
		// Null is ignored. A listener already present, judged by equals, is logged and not added a
		// second time.
		if ( listener == null )
		{
			return;
		}
		if ( listeners.contains( listener ) )
		{
			logger.debug( messages[8] );
			return;
		}
		listeners.addElement( listener );
		logger.trace( messages[7] + listeners.size() + messages[6] );
	}

	@Override
	public final synchronized void removeListener( ConfigListener listener )
	{
		if ( listener != null )
		{		
			listeners.removeElement( listener );
		}		
	}

	@Override
	@SuppressWarnings( "unchecked" )
	public final void notifyChanged()
	{
		Vector<ConfigListener> localListeners;
		synchronized ( this )
		{
			// The copy is taken under the same lock as add and remove, and then iterated outside
			// it. A callback can therefore change the real vector without disturbing this loop.
			localListeners = (Vector<ConfigListener>) getListeners().clone();
		}

		final int size = localListeners.size();
		if ( size > 0 )
		{
			for ( int i = 0; i < size; ++ i )
			{
				ConfigListener listener = localListeners.elementAt( i );
				try
				{
					// Each listener's exception is caught and logged, so one failing listener does
					// not stop the rest from being notified.
					listener.configurationChanged( this );
				}
				catch ( Exception e )
				{
					logger.error( messages[5], e );
				}
			}
		}
	} 

	@Override
	@SuppressWarnings( "unchecked" )
	public final void notifyDone()
	{
		Vector<ConfigListener> localListeners;
		synchronized ( this )
		{
			localListeners = (Vector<ConfigListener>) getListeners().clone();
		}

		final int size = localListeners.size();
		if ( size > 0 )
		{
			for ( int i = 0; i < size; ++ i )
			{
				ConfigListener listener = localListeners.elementAt( i );
				try
				{
					listener.configurationDone();
				}
				catch ( Exception e )
				{
					logger.error( messages[11], e );
				}
			}
		}
	} 

	@Override
	@SuppressWarnings( "unchecked" )
	public final void notifyUpdated( final int actualRangeFrom, final int actualRangeTo )
	{
		Vector<ConfigListener> localListeners;
		synchronized ( this )
		{
			localListeners = (Vector<ConfigListener>) getListeners().clone();
		}

		final int size = localListeners.size();
		if ( size > 0 )
		{
			for ( int i = 0; i < size; ++ i )
			{
				ConfigListener listener = localListeners.elementAt( i );
				try
				{
					// The two bounds are passed to every listener unchanged, without validation.
					listener.rangeUpdated( actualRangeFrom, actualRangeTo );
				}
				catch ( Exception e )
				{
					logger.error( messages[9], e );
				}
			}
		}
	} 

	@Override
	@SuppressWarnings( "unchecked" )
	public final void notifyRangeChanged( final int oldMin, final int newMin )
	{
		Vector<ConfigListener> localListeners;
		synchronized ( this )
		{
			localListeners = (Vector<ConfigListener>) getListeners().clone();
		}

		final int size = localListeners.size();
		if ( size > 0 )
		{
			for ( int i = 0; i < size; ++ i )
			{
				ConfigListener listener = localListeners.elementAt( i );
				try
				{
					// The oldMin and newMin arguments are forwarded to rangeChanged in the same
					// order.
					listener.rangeChanged( oldMin, newMin );
				}
				catch ( Exception e )
				{
					logger.error( messages[14], e );
				}
			}
		}
	} 

	@Override
	public final int getIndex()
	{
		return index;
	}

	@Override
	public final void setIndex( int index )
	{
		this.index = index;
	}

	@Override
	public final int getValue()
	{
		return value;
	}

	@Override
	public final void updateValue( int value )
	{
		// Only this public path checks writability. Subclasses can call setValue directly.
		if ( ! isWritable() ) { throw new UnsupportedOperationException( messages[15] ); }
		setValue( value );
	}

	@Override
	public void clearListeners()
	{
		// Not synchronized, unlike addListener and removeListener. The Vector's own locking still
		// covers the clear itself.
		this.listeners.clear();
	}
}
