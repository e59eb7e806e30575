/*
 * An event carrying the updated, deleted and added items of a table save. The constructor copies
 * each list, so later changes to the caller's lists do not show here. A null list becomes an empty
 * list.
 */
package com.ec.bpm.ec.web.energyx.views;

import com.ec.bpm.Ref;
import com.ec.bpm.infrastructure.web.ViewEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TableViewModelSaved extends ViewEvent {
  private List<?> updated;
  private List<?> deleted;
  private List<?> added;

  public TableViewModelSaved(Ref source, List<?> updated, List<?> deleted, List<?> added) {
    super(source);
    this.updated = updated == null ? Collections.emptyList() : new ArrayList<>(updated);
    this.deleted = deleted == null ? Collections.emptyList() : new ArrayList<>(deleted);
    this.added = added == null ? Collections.emptyList() : new ArrayList<>(added);
  }

  public List<?> getUpdated() {
    return updated;
  }

  public List<?> getDeleted() {
    return deleted;
  }

  public List<?> getAdded() {
    return added;
  }
}
