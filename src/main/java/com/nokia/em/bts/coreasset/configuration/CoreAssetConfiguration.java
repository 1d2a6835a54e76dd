/*
 * Models one configuration item: scalar attributes (number, service type, data mode, poll
 * interval, retry count, label, offset, limit), an int array of values, and the ids of linked
 * cells and relations, which createNode writes out as a DOM element. Instances work in one of two
 * modes picked by isWritable(). A read-only instance keeps only cellIds and relationIds and
 * resolves them against the global site from Bts. A writable instance, made by cloneConfiguration
 * or the int constructor, holds Cell and Relation objects in its own lists and has its own site.
 * Edit methods such as addCell or updateOffset throw UnsupportedOperationException on read-only
 * instances, while cloneConfiguration and the two scenario starters throw on writable ones, so
 * edits go through a clone.
 */
package com.nokia.em.bts.coreasset.configuration;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Vector;

import com.nokia.em.bts.rp.master.tool.BackgroundTask;
import org.apache.log4j.Logger;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class CoreAssetConfiguration extends AbstractConfiguration implements ConfigurationItem
{
    /**
     * Ids of linked cells; in read-only mode the cell lookups go through this list, and its own
     * monitor guards compound reads, so it must stay non-null once set.
     */
    private List<Integer> cellIds;

    private List<Integer> relationIds;

    private int pollInterval;

    private int serviceType;

    private int dataMode;

    private int retryCount;

    private String label;

    private int limit;

    private int offset;

    /**
     * Extra integer values, written as one element each by createNode; setValues and getValues
     * store and hand out this array itself, not a copy.
     */
    private int[] values;

    private ConfigurableNode parent;

    /**
     * Package-private so the scenario tasks in this package can log through their owner.
     */
    Logger log;

    // writable things
    private List<Cell> cellList;

    /**
     * Created, together with cellList, only by the copy constructor and the int constructor; on
     * other instances both stay null, which clearAll tests through cellList.
     */
    private List<Relation> relationList;

    /**
     * Site of a writable instance only; getSite ignores it on read-only ones, and clearAll resets
     * it to null.
     */
    private SiteModel site;

    /**
     * Kept here as well as passed to the superclass; getNumber, updateNumber, toString and
     * createNode use only this field.
     */
    private int number;



    /**
     * Constructs a configuration for the given source with undefined values.
     */
    public CoreAssetConfiguration(ConfigSource source)
    {
        // Every numeric attribute starts at -1, which typeName maps to its default entry when the
        // item is written out.
        this(source, -1, -1, -1, -1, STRINGS[40], -1, -1);
    }

    /**
     * Constructs a configuration with the given attributes.
     */
    public CoreAssetConfiguration(ConfigSource source, int number, int serviceType, int pollInterval, int retryCount, String label,
            int offset, int limit)
    {
        super(source, number, 5);
        setValue(-1);
        setDataMode(-1);
        this.number = number;

        this.log = Logger.getLogger(getClass());
        this.serviceType = serviceType;
        this.pollInterval = pollInterval;
        this.retryCount = retryCount;
        // Vectors give per-call locking; loops over these lists additionally synchronize on the
        // list object.
        cellIds = new Vector<Integer>();
        relationIds = new Vector<Integer>();
        this.label = label;
        this.offset = offset;
        this.limit = limit;
        // Empty rather than null so that createNode can always loop over it and write an empty
        // values element.
        values = new int[0];
    }

    /**
     * Copy constructor
     */
    private CoreAssetConfiguration(ConfigurationItem item)
    {
        // No source, so the copy is detached; its scalars come from the interface getters of the
        // given item.
        this(null, item.getNumber(), item.getServiceType(), item.getPollInterval(), item.getRetryCount(), item.getLabel(), item
                .getOffset(), item.getLimit());
        this.setValues(item.getValues());

        this.setParent(item.getParent());
        this.replaceProperties(item.getProperties());

        this.setDataMode(item.getDataMode());

        // initialize relation and cell objects
        this.relationList = new ArrayList<Relation>();
        // Fresh empty lists; the cell and relation ids of the source are not carried over either,
        // since the delegated constructor made new empty id Vectors.
        this.cellList = new ArrayList<Cell>();

        // mark as writable
        this.setWritable(true);
    }

    /**
     * Constructor for config that is not associated to a source
     */
    public CoreAssetConfiguration(int number)
    {
        // The cast selects the ConfigSource constructor; a bare null would match both it and the
        // private ConfigurationItem constructor and not compile.
        this((ConfigSource) null);
        // Overwrites the -1 set by the delegated constructor; the superclass was already given -1
        // and keeps it.
        this.number = number;
        this.relationList = new ArrayList<Relation>();
        this.cellList = new ArrayList<Cell>();
        this.setWritable(true);
    }

    @Override
    protected final Node createNode(final Document document)
    {
        // Builds the root element, appends the scalar attributes in a fixed order, then a values
        // container with one child per array entry; for values {3, 7} the container gets two
        // children with texts 3 and 7.
        final Element configurationRoot = document.createElement(STRINGS[9]);
        configurationRoot.appendChild(createValueElement(document, STRINGS[5], Integer.valueOf(this.getNumber())));
        // Service type and data mode are written as texts from typeName, not as numbers.
        configurationRoot.appendChild(createValueElement(document, STRINGS[8], typeName(serviceType)));
        configurationRoot.appendChild(createValueElement(document, STRINGS[2], typeName(dataMode)));
        configurationRoot.appendChild(createValueElement(document, STRINGS[10], Integer.valueOf(pollInterval)));
        configurationRoot.appendChild(createValueElement(document, STRINGS[1], Integer.valueOf(retryCount)));
        configurationRoot.appendChild(createValueElement(document, STRINGS[3], this.getLabel()));
        configurationRoot.appendChild(createValueElement(document, STRINGS[6], Integer.valueOf(getOffset())));
        configurationRoot.appendChild(createValueElement(document, STRINGS[7], Integer.valueOf(getLimit())));
        final Element valuesElement = document.createElement(STRINGS[4]);
        configurationRoot.appendChild(valuesElement);
        for (int ind = 0; ind < values.length; ind++)
        {
            final Element valueElement = document.createElement(STRINGS[11]);
            valueElement.appendChild(document.createTextNode(Integer.toString(values[ind])));
            valuesElement.appendChild(valueElement);
        }
        return configurationRoot;
    }

    /**
     * Sets the parent object.
     * 
     * @param newParent The parent object.
     */
    protected final void setParent(final ConfigurableNode newParent)
    {
        parent = newParent;
    }

    /**
     * Returns the text written for the given type id.
     */
    protected final static String typeName(final int typeId)
    {
        // Maps twelve known ids to fixed texts; any other id, including the -1 default, gets the
        // entry at index 14. For example typeName(47) yields the entry at index 18 and
        // typeName(-1) the one at index 14.
        switch (typeId)
        {
            case 47:
                return STRINGS[18];
            case 55:
                return STRINGS[20];
            case 53:
                return STRINGS[15];
            case 48:
                return STRINGS[19];
            case 46:
                return STRINGS[25];
            case 52:
                return STRINGS[24];
            case 54:
                return STRINGS[13];
            case 28:
                return STRINGS[22];
            case 27:
                return STRINGS[17];
            case 62:
                return STRINGS[23];
            case 58:
                return STRINGS[21];
            case 57:
                return STRINGS[16];
            default:
                return STRINGS[14];
        }
    }

    protected final void setPollInterval(final int newPollInterval)
    {
        pollInterval = newPollInterval;
    }

    protected final void setServiceType(final int newServiceType)
    {
        serviceType = newServiceType;
    }

    protected final void setDataMode(final int newDataMode)
    {
        dataMode = newDataMode;
    }

    protected final void setRetryCount(final int newRetryCount)
    {
        retryCount = newRetryCount;
    }

    /**
     * Replaces the list object itself, so later locks use the new list; passing null would make
     * getCellIds and the other readers fail on their synchronized blocks.
     */
    protected final void setCellIds(final List<Integer> newCellIds)
    {
        cellIds = newCellIds;
    }

    protected final void setLabel(final String newLabel)
    {
        label = newLabel;
    }

    /**
     * Sets the offset value.
     */
    protected final void setOffset(final int newOffset)
    {
        offset = newOffset;
    }

    /**
     * Sets the number for this configuration.
     * 
     * @param newNumber The number that identifies this object.
     */
    protected final void setNumber(final int newNumber)
    {
        number = newNumber;
    }

    /**
     * Sets the value "limit".
     */
    protected final void setLimit(final int newLimit)
    {
        limit = newLimit;
    }

    /**
     * Sets the values array to use.
     */
    protected final void setValues(final int[] newValues)
    {
        values = newValues;
    }

    /**
     * Blocks until the hardware model is ready, polling every 100 ms.
     */
    final void waitForHardware()
    {
        // Has no time limit: it returns only once Bts.isHWModelReady() is true, and an interrupt
        // is logged while the polling continues.
        log.debug(STRINGS[35]);

        while (true)
        {
            if (Bts.isHWModelReady())
            {
                log.debug(STRINGS[33]);
                return;
            }

            try
            {
                Thread.sleep(100);
            }
            catch (InterruptedException e)
            {
                log.debug(STRINGS[34], e);
            }
        }
    }

    /**
     * Returns parent object.
     */
    @Override
    public final ConfigurableNode getParent()
    {
        return parent;
    }

    /**
     * Returns coreassets serviceType attribute.
     */
    @Override
    public final int getServiceType()
    {
        return serviceType;
    }

    /**
     * Returns coreassets pollInterval attribute.
     */
    @Override
    public final int getPollInterval()
    {
        return pollInterval;
    }

    /**
     * Returns coreassets dataMode attribute.
     */
    @Override
    public final int getDataMode()
    {
        return dataMode;
    }

    /**
     * Returns coreassets retryCount attribute.
     */
    @Override
    public final int getRetryCount()
    {
        return retryCount;
    }

    /**
     * Skips ids already present, so adding 5 twice leaves one entry for 5.
     */
    protected final void addCellId(final int cellId)
    {
        final Integer cellIdO = Integer.valueOf(cellId);
        if (!cellIds.contains(cellIdO))
        {
            cellIds.add(cellIdO);
        }
    }

    /**
     * Same duplicate check as addCellId, applied to the relation ids.
     */
    protected final void addRelationId(final int relationId)
    {
        Integer relationIdObj = Integer.valueOf(relationId);
        if (!relationIds.contains(relationIdObj))
        {
            relationIds.add(relationIdObj);
        }
    }

    /**
     * Scans under the list's lock and removes entries whose int value equals relationId; a null
     * list makes the call a no-op.
     */
    protected final void removeRelationId(final int relationId)
    {
        if (relationIds != null)
        {
            synchronized (relationIds)
            {
                for (int i = 0; i < relationIds.size(); ++i)
                {
                    Integer id = relationIds.get(i);
                    if (Integer.parseInt(id.toString()) == relationId)
                    {
                        relationIds.remove(i);
                    }
                }
            }
        }
    }

    /**
     * Same removal scheme as removeRelationId, applied to the cell ids.
     */
    protected final void removeCellId(final int cellId)
    {
        if (cellIds != null)
        {
            synchronized (cellIds)
            {
                for (int i = 0; i < cellIds.size(); ++i)
                {
                    Integer id = cellIds.get(i);
                    if (Integer.parseInt(id.toString()) == cellId)
                    {
                        cellIds.remove(i);
                    }
                }
            }
        }
    }

    @Override
    public void startCreateScenario(final ConfigurationListener listener, final int priority)
    {
        // Only read-only instances may start a scenario; the task gets this instance as owner and
        // reports the outcome to the listener.
        if (this.isWritable())
        {
            throw new UnsupportedOperationException(STRINGS[38]);
        }
        final BackgroundTask task = new CreateScenarioTask(this, listener, priority);
        task.start();
    }

    @Override
    public void startCreateBtsScenario(final ConfigurationListener listener, final int priority)
    {
        // Same writable check as startCreateScenario; the task differs only in the create message
        // it sends.
        if (this.isWritable())
        {
            throw new UnsupportedOperationException(STRINGS[36]);
        }
        final BackgroundTask task = new CreateBtsScenarioTask(this, listener, priority);
        task.start();
    }

    @Override
    protected final void apply(final ConfigVisitor callbackVisitor)
    {
        // Copies the editable attributes of another CoreAssetConfiguration into this one, leaving
        // number, parent and the id lists unchanged. A null or other visitor fails the instanceof
        // test and is only logged, and an exception during copying is logged rather than thrown,
        // which can leave only the earlier setters applied.
        if ((callbackVisitor instanceof CoreAssetConfiguration) && (callbackVisitor != null))
        {
            try
            {
                final CoreAssetConfiguration copy = (CoreAssetConfiguration) callbackVisitor;
                setPollInterval(copy.getPollInterval());
                setDataMode(copy.getDataMode());
                setRetryCount(copy.getRetryCount());
                setServiceType(copy.getServiceType());
                setLabel(copy.getLabel());
                setOffset(copy.getOffset());
                setLimit(copy.getLimit());
                setValues(copy.getValues());
                replaceProperties(copy.getProperties());
            }
            catch (final Exception e)
            {
                log.error(e);
            }
        }
        else
        {
            log.error(STRINGS[37] + callbackVisitor);
        }
    }

    @Override
    public final List<Integer> getRelationIds()
    {
        final List<Integer> retVal;
        // Returns a snapshot taken under the lock, so callers can iterate it while other threads
        // edit the ids.
        synchronized (relationIds)
        {
            retVal = new ArrayList<Integer>(relationIds);
        }
        return retVal;
    }

    @Override
    public final List<Integer> getCellIds()
    {
        final List<Integer> retVal;
        synchronized (cellIds)
        {
            retVal = new ArrayList<Integer>(cellIds);
        }
        return retVal;
    }

    @Override
    public final int getOffset()
    {
        return offset;
    }

    @Override
    public final int getLimit()
    {
        return limit;
    }

    @Override
    public final String getLabel()
    {
        return label;
    }

    @Override
    public final int[] getValues()
    {
        return values;
    }

    @Override
    public final SiteModel getSite()
    {
        // Writable instances use their own site, which may be null; read-only ones always use the
        // global site from Bts.
        return this.isWritable() ? site : Bts.getSite();
    }

    @Override
    public final void setSite(final SiteModel site)
    {
        this.site = site;
    }

    @Override
    public final List<Cell> getCells()
    {
        final List<Cell> retVal = new ArrayList<Cell>(20);
        Cell cell;
        // Resolves ids through the site view of getSite() in either mode, skipping ids it cannot
        // find.
        final SiteView site = getSite().getSiteView();
        synchronized (cellIds)
        {
            for (int ind = 0; ind < cellIds.size(); ind++)
            {
                cell = site.findCell(cellIds.get(ind));
                if (cell != null)
                {
                    retVal.add(cell);
                }
            }
        }
        // Sorted by CompositeKeyComparator, so the result order does not follow the order of
        // cellIds.
        Collections.sort(retVal, new CompositeKeyComparator());
        return retVal;
    }

    @Override
    public ConfigurationItem cloneConfiguration()
    {
        // Only a read-only instance can be cloned; the copy is writable and so cannot itself be
        // cloned.
        if (this.isWritable())
        {
            throw new UnsupportedOperationException(STRINGS[44]);
        }
        return new CoreAssetConfiguration(this);
    }

    @Override
    public void addCell(final Cell cell)
    {
        if (!this.isWritable())
        {
            throw new UnsupportedOperationException(STRINGS[26]);
        }
        // Adding calls notifyRangeChanged with the cell's value, while removal calls only
        // notifyChanged.
        cellList.add(cell);
        super.notifyRangeChanged(cell.getValue(), 10);
    }

    @Override
    public void removeCell(Cell cell)
    {
        if (!this.isWritable())
        {
            throw new UnsupportedOperationException(STRINGS[32]);
        }
        // A null cell, as returned by getCellById for an unknown id in removeCellById, is ignored
        // without notification.
        if (cell != null)
        {
            cellList.remove(cell);
            notifyChanged();
        }
    }

    @Override
    public void removeCellById(int cellId)
    {
        if (!this.isWritable())
        {
            throw new UnsupportedOperationException(STRINGS[39]);
        }
        removeCell(getCellById(cellId));
    }

    @Override
    public Cell getCellById(int cellId)
    {
        // Writable: linear search of cellList by cell value. Read-only: the id must be in cellIds,
        // and then the cell comes from the global site; for id 4 missing from cellIds it returns
        // null even if the site has cell 4.
        if (this.isWritable())
        {
            for (final Cell cell : cellList)
            {
                if (cell.getValue() == cellId)
                {
                    return cell;
                }
            }
            return null;
        }

        synchronized (cellIds)
        {
            for (int i = 0; i < cellIds.size(); ++i)
            {
                if (cellIds.get(i) == cellId)
                {
                    return Bts.getSite().getCell(cellId);
                }
            }
        }

        return null;
    }

    @Override
    public Cell findCellByName(String name)
    {
        Cell cell;
        // Uses the global site and cellIds in both modes, never cellList.
        final SiteModel site = Bts.getSite();
        synchronized (cellIds)
        {
            for (int i = 0; i < cellIds.size(); ++i)
            {
                cell = site.getCell(cellIds.get(i));
                // Cells the site cannot resolve are skipped; the first name match wins and is
                // looked up again by the same id.
                if (cell != null && cell.getName().equals(name))
                {
                    return Bts.getSite().getCell(cellIds.get(i));
                }
            }
        }

        return null;
    }

    @Override
    public List<Cell> getCellObjects()
    {
        // Writable: returns the live cellList itself, so changes made by the caller edit this
        // instance. Read-only: builds a new list, skipping and debug-logging ids the site does not
        // know.
        if (this.isWritable())
        {
            return cellList;
        }

        final List<Cell> list = new ArrayList<Cell>();
        final SiteModel site = Bts.getSite();

        synchronized (cellIds)
        {
            for (int i = 0; i < cellIds.size(); ++i)
            {
                final int cellId = cellIds.get(i);
                final Cell cell = site.getCell(cellId);
                if (cell != null)
                {
                    list.add(cell);
                }
                else
                {
                    log.debug(STRINGS[41] + cellId + STRINGS[42] + getNumber() + STRINGS[43]);
                }
            }
        }
        return list;
    }

    @Override
    public void addRelation(Relation relation)
    {
        if (!this.isWritable())
        {
            throw new UnsupportedOperationException(STRINGS[31]);
        }
        // Like addCell, but the range change carries the relation's value.
        relationList.add(relation);
        super.notifyRangeChanged(relation.getValue(), 14);
    }

    @Override
    public void removeRelation(Relation relation)
    {
        if (!this.isWritable())
        {
            throw new UnsupportedOperationException(STRINGS[0]);
        }
        // A null relation, as returned for an unknown id, is ignored without notification.
        if (relation != null)
        {
            relationList.remove(relation);
            notifyChanged();
        }
    }

    @Override
    public void removeRelationById(int relationId)
    {
        if (!this.isWritable())
        {
            throw new UnsupportedOperationException(STRINGS[27]);
        }
        removeRelation(getRelationById(relationId));
    }

    @Override
    public Relation getRelationById(int relationId)
    {
        // Same two-mode lookup as getCellById, applied to relations.
        if (this.isWritable())
        {
            for (final Relation relation : relationList)
            {
                if (relation.getValue() == relationId)
                {
                    return relation;
                }
            }
            return null;
        }

        synchronized (relationIds)
        {
            for (int i = 0; i < relationIds.size(); ++i)
            {
                if (relationIds.get(i) == relationId)
                {
                    return Bts.getSite().getRelation(relationId);
                }
            }
        }

        return null;
    }

    @Override
    public List<Relation> getRelations()
    {
        if (this.isWritable())
        {
            // Returns the live list in writable mode; otherwise resolves relationIds against the
            // global site, logging and skipping unknown ids.
            return relationList;
        }

        final List<Relation> list = new ArrayList<Relation>();
        final SiteModel site = Bts.getSite();

        synchronized (relationIds)
        {
            for (int i = 0; i < relationIds.size(); ++i)
            {
                int relationId = relationIds.get(i);
                final Relation rel = site.getRelation(relationId);
                if (rel != null)
                {
                    list.add(rel);
                }
                else
                {
                    log.debug(STRINGS[30] + relationId + STRINGS[29] + getNumber() + STRINGS[28]);
                }
            }
        }
        return list;
    }

    @Override
    public void updateOffset(int offset)
    {
        if (!this.isWritable())
        {
            throw new UnsupportedOperationException(STRINGS[12]);
        }
        // Sets the offset before notifying, so listeners see the new value.
        this.setOffset(offset);
        notifyChanged();
    }

    @Override
    public void clearAll()
    {
        // Acts only where cellList exists, which is on instances built by the copy or int
        // constructor. It first detaches this item from each cell and relation, then empties both
        // lists and drops the site. On other instances it does nothing.
        if (cellList != null)
        {
            for (int i = 0; i < cellList.size(); ++i)
            {
                cellList.get(i).removeConfiguration(this);
            }
            cellList.clear();
            for (int x = 0; x < relationList.size(); x++)
            {
                relationList.get(x).removeSlot(this);
            }

            relationList.clear();
            site = null;
        }
    }

    @Override
    public void updateNumber(int number)
    {
        if (!this.isWritable())
        {
            throw new UnsupportedOperationException(STRINGS[47]);
        }
        // Changes only the local number, not the value held by the superclass.
        this.setNumber(number);
        notifyChanged();
    }

    @Override
    public int getNumber()
    {
        return number;
    }

    @Override
    public String toString()
    {
        // The text holds the number and then the offset, between fixed pieces.
        return new StringBuilder(STRINGS[46]).append(number).append(STRINGS[45]).append(offset).toString();
    }

    @Override
    public Object toObject()
    {
        // Delegates to cloneConfiguration, so it throws on writable instances just as cloning
        // does.
        return this.cloneConfiguration();
    }

    protected static final String textK = decode("");
    protected static final String textL = decode("");
    protected static final String textM = decode("");
    protected static final String textN = decode("");
    protected static final String textO = decode("");
    protected static final String textP = decode("");
    protected static final String textQ = decode("");
    protected static final String textR = decode("");
    protected static final String textS = decode("");
    protected static final String textT = decode("");
    protected static final String textU = decode("");
    protected static final String textV = decode("");
    protected static final String textW = decode("");
    protected static final String textX = decode("");
    protected static final String textY = decode("");
    protected static final String textZ = decode("");
    protected static final String textAa = decode("");
    protected static final String textAb = decode("");
    protected static final String textAc = decode("");
    protected static final String textAd = decode("");
    protected static final String textAe = decode("");

    /**
     * Texts addressed by index throughout the class, for element names, log and exception messages
     * and the default label; 48 entries, indexes 0 to 47. As a static field it is filled at class
     * initialization, before any constructor reads index 40.
     */
    private static final String[] STRINGS = {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

    /**
     * Reverses the XOR encoding of an embedded text.
     */
    private static String decode(final String text)
    {
        // Each character is combined with a key picked by its index modulo 5; index 7, for
        // example, uses slot 2 and key 106. The same call applied twice returns the input, and the
        // result is interned so equal texts share one instance.
        final char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            final int key;
            switch (i % 5)
            {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 106;
                    break;
                case 3:
                    key = 106;
                    break;
                default:
                    key = 26;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
