/*
 * Sends one configuration request, built from an enabled flag and a message target, over a BTS
 * connection and reports the outcome to a controller. start marks the scenario running and starts
 * a ResetTask, which reads the connection, controller, flag, destination, retry limits and retry
 * counter straight from this object's package-level fields. The running flag blocks a second start
 * until the task's cleanup clears it.
 */
package com.nokia.em.bts.coreasset.scenario.reset;

import com.nokia.em.bts.coreasset.scenario.Scenario;
import com.nokia.em.bts.coreasset.scenario.btstests.BtsController;
import com.nokia.em.bts.rp.master.connection.BtsConnection;
import com.nokia.em.bts.rp.master.message.BtsMessage;

import org.apache.log4j.Logger;

public class ResetScenario
  implements Scenario
{
  BtsController controller;
  Boolean enabled;
  BtsConnection connection;
  boolean running;
  static final int MAX_RETRIES = 2;
  static final int RETRY_DELAY = 10000;
  /**
   * Counts failed attempts in the current run; the task increments it, and its cleanup sets it
   * back to 0.
   */
  int retryCount = 0;
  Logger log = Logger.getLogger(getClass());
  /**
   * Defaults to the BTS target; only the four-argument constructor replaces it.
   */
  BtsMessage.MessageTarget destination = BtsMessage.MessageTarget.BTS;
  // Texts are stored XOR-encoded and decoded when the class is loaded
  private static final String[] TEXT = {
    decode(""),
    decode(""),
    decode("")
  };

  public ResetScenario(BtsConnection connection, BtsController controller, Boolean enabled, BtsMessage.MessageTarget destination)
  {
    this(connection, controller, enabled);
    this.destination = destination;
  }

	public ResetScenario(BtsConnection connection, BtsController controller, Boolean enabled) {
		this.controller = controller;
		this.enabled = enabled;
		this.connection = connection;
		this.running = false;
	}

  @Override
  public void start()
  {
    this.log.debug(TEXT[1] + this.controller);
    if (this.running) {
      throw new IllegalStateException(TEXT[0]);
    }
    this.running = true;
    (new ResetTask(this)).start();
  }

  @Override
  public boolean isCancelable()
  {
    this.log.debug(TEXT[2]);
    return false;
  }

  /**
   * XORs each character with a key picked by its index modulo 5 and returns the interned result.
   */
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int key;
      switch (index % 5) {
        case 0:
          key = 65;
          break;
        case 1:
          key = 65;
          break;
        case 2:
          key = 1;
          break;
        case 3:
          key = 27;
          break;
        default:
          key = 49;
          break;
      }
      chars[index] = (char) (chars[index] ^ key);
    }
    return new String(chars).intern();
  }
}
