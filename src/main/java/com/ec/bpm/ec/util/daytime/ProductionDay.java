/*
 * Holds one production day definition as plain values: identifiers, the day offset marking when
 * the day starts, timezone details and a validity period. All fields are set once in the
 * constructor and only read afterwards, and equality is value-based.
 */
package com.ec.bpm.ec.util.daytime;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.util.Objects;

public class ProductionDay {
  private final String objectId;
  private final String code;
  private final String name;
  /**
   * Used as a time of day for the production-day start, so its total seconds must be a valid
   * second of day.
   */
  private final ZoneOffset dayOffset;
  private String timezoneRegion;
  private final ZoneOffset timeZoneOffset;
  private final ZonedDateTime version;
  /**
   * May be null; the default production day passes null here.
   */
  private final ZonedDateTime versionEndDate;

  public ProductionDay(String objectId, String code, String name, 
      ZoneOffset dayOffset, String timezoneRegion, ZoneOffset timeZoneOffset, 
      ZonedDateTime version, ZonedDateTime versionEndDate) {
    this.objectId = objectId;
    this.code = code;
    this.name = name;
    this.dayOffset = dayOffset;
    this.timezoneRegion = timezoneRegion;
    this.timeZoneOffset = timeZoneOffset;
    this.versionEndDate = versionEndDate;
    this.version = version;
  }

  public String getTimezoneRegion() { return timezoneRegion; }
  public String getObjectId() { return objectId; }
  public String getCode() { return code; }
  public String getName() { return name; }
  public ZoneOffset getDayOffset() { return dayOffset; }
  public ZoneOffset getTimeZoneOffset() { return timeZoneOffset; }
  public ZonedDateTime getVersionEndDate() { return versionEndDate; }
  public ZonedDateTime getVersion() { return version; }

  /**
   * Compares every field except timezoneRegion, so two instances differing only in region are
   * equal.
   */
  @Override
  public boolean equals(Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    ProductionDay that = (ProductionDay) o;
    return Objects.equals(objectId, that.objectId)
        && Objects.equals(code, that.code)
        && Objects.equals(name, that.name)
        && Objects.equals(dayOffset, that.dayOffset)
        && Objects.equals(timeZoneOffset, that.timeZoneOffset)
        && Objects.equals(version, that.version)
        && Objects.equals(versionEndDate, that.versionEndDate);
  }

  @Override
  public int hashCode() {
    // Hashes the same fields as equals, leaving out timezoneRegion, which keeps the two
    // consistent.
    return Objects.hash(objectId, code, name, dayOffset, timeZoneOffset, version, versionEndDate);
  }

  @Override
  public String toString() {
    // Unlike equals, the text includes timezoneRegion, so equal objects can print differently.
    return "ProductionDay{" +
        "objectId='" + objectId + '\'' +
        ", code='" + code + '\'' +
        ", name='" + name + '\'' +
        ", dayOffset=" + dayOffset +
        ", timezoneRegion='" + timezoneRegion + '\'' +
        ", timeZoneOffset=" + timeZoneOffset +
        ", version=" + version +
        ", versionEndDate=" + versionEndDate +
        '}';
  }
}
