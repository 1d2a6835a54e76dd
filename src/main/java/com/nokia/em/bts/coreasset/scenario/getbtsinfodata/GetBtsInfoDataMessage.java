/*
 * Parses one BTS info answer from its XML node: it walks the node's direct children once and
 * compares each child's name with entries of nodeNames. A transfer element fills a FileInfo, a
 * code element sets a flag when it holds the expected value, and a text element's full content is
 * kept. All name constants are restored by decode when the class loads, and the getters only
 * return what the constructor found.
 */
package com.nokia.em.bts.coreasset.scenario.getbtsinfodata;

import com.nokia.em.bts.rp.master.filetransfer.FileInfo;
import com.nokia.em.bts.rp.master.message.MasterMessage;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class GetBtsInfoDataMessage extends MasterMessage
{
  /**
   * Null until a child named like nodeNames[4] is met; a second such child replaces it with a
   * fresh FileInfo.
   */
  private FileInfo                    transferInfo;
  /**
   * Stays false unless a child named like nodeNames[5] has trimmed text equal to nodeNames[7].
   */
  private boolean                     hasFlag;
  /**
   * The last matching text child wins; null when none matched.
   */
  private String                      nodeText;
  private static final String[]       nodeNames      = { decode(""), decode(""), decode(""), decode(""),
          decode(""), decode(""), decode(""), decode("") };

    private static final String tagNameX;
    private static final String tagNameY;
    private static final String tagNameZ;
    private static final String tagName0;
    private static final String tagName1;
    private static final String tagName2;
    private static final String tagName3;
    private static final String tagName4;
    static {
        tagName2 = decode("");
        tagName3 = decode("");
        tagNameZ = decode("");
        tagName1 = decode("");
        tagName0 = decode("");
        tagName4 = decode("");
        tagNameY = decode("");
        tagNameX = decode("");
    }

  /**
   * Restores a string that is stored in encoded form.
   * 
   * @param encoded
   *            the encoded string
   * @return the decoded string
   */
  private static String decode(final String encoded)
  {
    // Each char is XORed with a mask chosen by its index modulo 5 (59, 35, 33, 11, 103 in turn).
    // Because XOR is its own inverse, running decode twice restores the input; for example, index
    // 7 uses 7 % 5 = 2, which gives mask 33.
    final char[] chars = encoded.toCharArray();

    for ( int k = 0; k < chars.length; k++ )
      {
        final int mask;

        switch ( k % 5 )
          {
            case 0:
              mask = 59;
              break;
            case 1:
              mask = 35;
              break;
            case 2:
              mask = 33;
              break;
            case 3:
              mask = 11;
              break;
            default:
              mask = 103;
              break;
          }

        chars[k] = (char) ( chars[k] ^ mask );
      }

    // Interned, so equal restored names share one String instance; the compareTo checks compare
    // content either way.
    return new String( chars ).intern();
  }

    /**
     * Constructor.
     * 
     * @param docNode
     *            the given XML document node
     * @param btsId
     *            id of the BTS
     */
    public GetBtsInfoDataMessage(final int btsId, final Node docNode) throws Exception
    {
        super( btsId );

        // Only direct children are walked, so a matching element nested deeper is ignored; order
        // among children matters only in that later matches overwrite earlier ones.
        final NodeList nodeList = docNode.getChildNodes();

    for ( int i = 0; i < nodeList.getLength(); i++)
      {
        if ( nodeList.item(i).getNodeName().compareTo(nodeNames[4]) == 0 )
          {
            transferInfo = new FileInfo();
            final NodeList bundleNodes = nodeList.item( i ).getChildNodes();

            for ( int j = 0; j < bundleNodes.getLength(); j++ )
              {
                final Node elementNode = bundleNodes.item( j );

                // Children without child nodes are skipped, so an empty element leaves that
                // FileInfo field unset rather than blank.
                if ( elementNode.hasChildNodes() == true )
                  {
                    // Each value is the trimmed value of the element's first child, and the
                    // password is stored as a char array; a first child with a null node value
                    // makes trim throw, and the constructor passes that on through its throws
                    // clause.
                    if ( elementNode.getNodeName().compareTo(nodeNames[6]) == 0 )
                      transferInfo.setHost(elementNode.getFirstChild().getNodeValue().trim());

                    else if ( elementNode.getNodeName().compareTo(nodeNames[3]) == 0 )
                      transferInfo.setUserName(elementNode.getFirstChild().getNodeValue().trim());

                    else if ( elementNode.getNodeName().compareTo(nodeNames[1]) == 0 )
                      transferInfo.setPath(elementNode.getFirstChild().getNodeValue().trim());

                    else if ( elementNode.getNodeName().compareTo(nodeNames[2]) == 0 )
                      transferInfo.setPassword(elementNode.getFirstChild().getNodeValue().trim().toCharArray());
                  }
              }

          }
        else if ( nodeList.item(i).getNodeName().compareTo(nodeNames[5]) == 0 )
          {
            // A code element with no child makes getFirstChild return null, so this line throws
            // and the whole constructor fails.
            final String codeTag = nodeList.item( i ).getFirstChild().getNodeValue().trim();

            if ( codeTag.compareTo(nodeNames[7]) == 0 )
              {
                hasFlag = true;
              }
          }
        else if ( nodeList.item(i).getNodeName().compareTo(nodeNames[0]) == 0 )
          {
            // getTextContent joins all descendant text, so any markup inside the element is
            // flattened into one string.
            nodeText = nodeList.item( i ).getTextContent();
          }
      }
  }

  /**
   * Gets the file transfer information parsed from the message.
   * 
   * @return the file transfer information, or null if none was present
   */
  public final FileInfo getTransferInfo()
  {
    // Null when the answer named no transfer; BtsInfoScenario then skips the download.
    return transferInfo;
  }

  /**
   * Gets the text content of the text element.
   * 
   * @return the element text, or null if none was present
   */
  public final String getNodeText()
  {
    return nodeText;
  }

  /**
   * Checks if the code element held the expected value.
   * 
   * @return true if the expected code value was found
   */
  public final boolean isFlagSet()
  {
    return hasFlag;
  }
}
