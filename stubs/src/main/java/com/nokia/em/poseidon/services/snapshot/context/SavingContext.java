// Stand-in for the platform's SavingContext: what a snapshot saves.
package com.nokia.em.poseidon.services.snapshot.context;

public enum SavingContext {
    AVAILABLE_DATA
}
