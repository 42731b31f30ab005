/*
 * Parses a line-based text format into resource, measurement, histogram-entry and link records,
 * then hands the three lists to RecordLinker.linkAll. Each line's first field picks a table of
 * field setters from SETTERS and a new record; every later name=value field goes to the setter of
 * that name, which fills the record. Between lines the parser keeps one piece of state, the last
 * diagnostic record, to which later histogram lines are attached. Links get placeholder resources
 * named after their keys, and linking runs only after the whole input is read.
 */
package com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser;

import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.DateFieldSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.FieldSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.diagnostic.DiagnosticFinalValueSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.diagnostic.DiagnosticFinalDateSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.diagnostic.DiagnosticInitialDateSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.diagnostic.DiagnosticLatestDateSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.diagnostic.DiagnosticEnumSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.diagnostic.DiagnosticLabelSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.diagnostic.DiagnosticInitialValueSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.diagnostic.DiagnosticLatestValueSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.diagnostic.DiagnosticNameSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.diagnostic.DiagnosticPeakDateSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.diagnostic.DiagnosticPeakValueSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware.HardwareAlarmCodeSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware.HardwareAlarmDetailSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware.HardwareAlarmNoteSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware.HardwareAlarmSeveritySetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware.HardwareAlarmSourceSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware.HardwareAlarmTextSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware.HardwareAlarmTimeSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware.HardwareDataTypeSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware.HardwareEnumSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware.HardwareLabelSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware.HardwareLowerLimitSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware.HardwareNameSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware.HardwareNominalValueSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware.HardwareUnitSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.hardware.HardwareUpperLimitSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.histogram.HistogramNameSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.histogram.HistogramEnumSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.histogram.HistogramValueSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.histogram.HistogramCommentSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.link.LinkNameSetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.link.LinkFirstKeySetter;
import com.nokia.em.bts.coreasset.scenario.btstests.sfpdatamonitoring.parser.fieldsetters.link.LinkSecondKeySetter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the SFP monitoring records of a BTS data file: one record a line, its kind first and
 * then its fields as name=value, separated by semicolons:
 * <pre>
 * hardware;name=sfp1;state=ENABLED;unit=dBm
 * diagnostic;name=sfp1;status=NORMAL;latestValue=-3.1;latestDate=2012-03-04T05:06:07+02:00
 * histogram;name=bin1;value=12;type=COUNT
 * link;name=link1;first=sfp1;second=rru1
 * </pre>
 * A histogram line is an entry of the diagnostic record before it. Lines of other kinds and
 * fields of other names are skipped. Once read, the measurements are attached to their
 * resources and the resources to their links ({@link RecordLinker}).
 */
public class RecordParser {

    /**
     * Used by String.split as a regular expression; split drops trailing empty fields, so
     * "link;name=l;;" yields two fields.
     */
    static final String FIELD_SEPARATOR = ";";

    /**
     * Only the first equals sign splits a field, so "comment=a=b" passes "a=b" to the comment
     * setter.
     */
    static final String VALUE_SEPARATOR = "=";

    /**
     * Kind of line mapped to the setters of its field names; filled once by the static block, only
     * read afterwards and shared by every parser. Both lookups are exact and case sensitive, so
     * "Hardware" or "Name" finds nothing.
     */
    private static final Map<String, Map<String, FieldSetter>> SETTERS = new HashMap<String, Map<String, FieldSetter>>();

    static {
        Map<String, FieldSetter> hardware = new HashMap<String, FieldSetter>();
        hardware.put("name", new HardwareNameSetter());
        hardware.put("label", new HardwareLabelSetter());
        hardware.put("unit", new HardwareUnitSetter());
        hardware.put("dataType", new HardwareDataTypeSetter());
        hardware.put("lowerLimit", new HardwareLowerLimitSetter());
        hardware.put("upperLimit", new HardwareUpperLimitSetter());
        hardware.put("nominalValue", new HardwareNominalValueSetter());
        // The enum field is named "state" for hardware, "status" for diagnostic and "type" for
        // histogram lines.
        hardware.put("state", new HardwareEnumSetter());
        hardware.put("alarmCode", new HardwareAlarmCodeSetter());
        hardware.put("alarmSeverity", new HardwareAlarmSeveritySetter());
        hardware.put("alarmText", new HardwareAlarmTextSetter());
        hardware.put("alarmTime", new HardwareAlarmTimeSetter());
        hardware.put("alarmSource", new HardwareAlarmSourceSetter());
        hardware.put("alarmNote", new HardwareAlarmNoteSetter());
        hardware.put("alarmDetail", new HardwareAlarmDetailSetter());
        SETTERS.put("hardware", hardware);
        Map<String, FieldSetter> diagnostic = new HashMap<String, FieldSetter>();
        diagnostic.put("name", new DiagnosticNameSetter());
        diagnostic.put("status", new DiagnosticEnumSetter());
        diagnostic.put("label", new DiagnosticLabelSetter());
        diagnostic.put("initialValue", new DiagnosticInitialValueSetter());
        diagnostic.put("initialDate", new DiagnosticInitialDateSetter());
        diagnostic.put("latestValue", new DiagnosticLatestValueSetter());
        diagnostic.put("latestDate", new DiagnosticLatestDateSetter());
        diagnostic.put("peakValue", new DiagnosticPeakValueSetter());
        diagnostic.put("peakDate", new DiagnosticPeakDateSetter());
        diagnostic.put("finalValue", new DiagnosticFinalValueSetter());
        diagnostic.put("finalDate", new DiagnosticFinalDateSetter());
        // timestamp uses the general DateFieldSetter rather than a diagnostic one.
        diagnostic.put("timestamp", new DateFieldSetter());
        SETTERS.put("diagnostic", diagnostic);
        Map<String, FieldSetter> histogram = new HashMap<String, FieldSetter>();
        histogram.put("name", new HistogramNameSetter());
        histogram.put("value", new HistogramValueSetter());
        histogram.put("comment", new HistogramCommentSetter());
        histogram.put("type", new HistogramEnumSetter());
        // These four keys are the only kinds parse accepts; a line of any other kind is skipped
        // before a record is made.
        SETTERS.put("histogram", histogram);
        Map<String, FieldSetter> link = new HashMap<String, FieldSetter>();
        link.put("name", new LinkNameSetter());
        link.put("first", new LinkFirstKeySetter());
        link.put("second", new LinkSecondKeySetter());
        SETTERS.put("link", link);
    }

    /**
     * The lists are never cleared, so a second parse appends to the records of the first.
     */
    private final List<Resource> resources = new ArrayList<Resource>();

    private final List<Link> links = new ArrayList<Link>();

    private final List<Measurement> measurements = new ArrayList<Measurement>();

    /**
     * Reads all records and links them.
     */
    public void parse(Reader input) throws IOException {
        BufferedReader reader = new BufferedReader(input);
        MeasurementRecord current = null;
        String line;
        while ((line = reader.readLine()) != null) {
            // Only the whole line is trimmed; blanks around a field stay, so "hardware; name=x"
            // looks up " name" and skips it. An empty line gives the single field "", which no
            // kind matches.
            String[] fields = line.trim().split(FIELD_SEPARATOR);
            Map<String, FieldSetter> setters = SETTERS.get(fields[0]);
            if (setters == null) {
                continue;
            }
            Object record;
            // Each record joins its list or parent before its fields are set, so it is kept even
            // when no field matches.
            if (fields[0].equals("hardware")) {
                record = new ResourceRecord();
                resources.add((ResourceRecord) record);
            } else if (fields[0].equals("diagnostic")) {
                // The new diagnostic record becomes the parent of the histogram lines that follow;
                // hardware and link lines do not reset it, so a histogram after a hardware line
                // still joins the last diagnostic record.
                current = new MeasurementRecord();
                record = current;
                measurements.add(current);
            } else if (fields[0].equals("histogram")) {
                // A histogram line before any diagnostic line has no parent and is dropped with
                // its fields.
                if (current == null) {
                    continue;
                }
                record = new StatusRecord();
                current.addEntry((StatusRecord) record);
            } else {
                // Only "link" reaches here, since SETTERS holds exactly the four kinds tested
                // above.
                record = new LinkImpl();
                links.add((LinkImpl) record);
            }
            // For "histogram;name=bin1;value=12;type=COUNT", fields 1 to 3 split into name/bin1,
            // value/12 and type/COUNT, and each value goes to its histogram setter. A repeated
            // name calls its setter again with the later value.
            for (int index = 1; index < fields.length; index++) {
                int separator = fields[index].indexOf(VALUE_SEPARATOR);
                // A field without '=' is skipped; "name=" passes an empty value.
                if (separator < 0) {
                    continue;
                }
                FieldSetter setter = setters.get(fields[index].substring(0, separator));
                if (setter != null) {
                    setter.set(record, fields[index].substring(separator + 1));
                }
            }
            // Placeholders are made after all fields are read, so first and second may appear
            // anywhere on the line.
            if (record instanceof LinkImpl) {
                LinkImpl link = (LinkImpl) record;
                link.setFirst(placeholder(link.getFirstKey()));
                link.setSecond(placeholder(link.getSecondKey()));
            }
        }
        // Runs once after the last line, so links and measurements may refer to records on later
        // lines.
        RecordLinker.linkAll(links, resources, measurements);
    }

    /**
     * A resource named after a link key, replaced by the resource of that name when it is read.
     */
    private static ResourceRecord placeholder(String name) {
        // Only the name is set; the placeholder's other fields stay at their defaults.
        ResourceRecord resource = new ResourceRecord();
        resource.setName(name);
        return resource;
    }

    /** The resources that no link references. */
    public List<Resource> getResources() {
        // The field itself is returned, as in getLinks and getMeasurements, so a caller's changes
        // change the parser's lists.
        return resources;
    }

    /** The links, with their resources. */
    public List<Link> getLinks() {
        return links;
    }

    /** The measurements that belong to no resource. */
    public List<Measurement> getMeasurements() {
        return measurements;
    }
}
