/*
 * Holds a module version as major, minor and subminor numbers, a build date and a snapshot flag,
 * built either from numbers or by parsing text. toString renders the fields back to text, and
 * equals and hashCode use all five fields. compareTo orders versions by number, then puts a
 * release above a snapshot, then compares build date.
 */
package com.valsaria.device.manager.common.model;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ModuleVersion implements Comparable {

    private static Logger logger = LoggerFactory.getLogger(ModuleVersion.class.getName());

    private int major;
    private int minor;
    private int subminor;
    private int buildDate;
    private boolean snapshot;

    public ModuleVersion(int major,
                         int minor,
                         int subminor,
                         int buildDate,
                         boolean snapshot) {

        this.major = major;
        this.minor = minor;
        this.subminor = subminor;
        this.buildDate = buildDate;
        this.snapshot = snapshot;
    }

    /**
     * Parsing never throws: any failure is logged, and the fields parsed before it keep their
     * values while the rest stay 0 or false. For example, 1.x.3 yields major 1 with minor and
     * subminor 0, and a null version is caught the same way.
     */
    public ModuleVersion(String version) {

        /* Rules for acceptable strings    */
        /* 1: #.#.#                        */
        /* 2: #.#.#-SNAPSHOT               */
        /* Where # is a decimal digit      */
        try {

            logger.debug("Inbound Version: " + version);

            String[] snapshotSplitVersion = version.split("-");

            // Any text after a single hyphen marks a snapshot, so 1.0.0-beta counts too, while
            // 1.0-rc-1 splits into three parts and stays a release. The flag is set before the
            // numbers are parsed and survives a later failure.
            if (snapshotSplitVersion.length == 2) {
                logger.trace("Is Snapshot");
                this.snapshot = true;
                String[] versionParts = snapshotSplitVersion[1].split("\\s+");
                if (versionParts.length == 2) { // SNAPSHOT format
                    logger.trace("Form 2: " + versionParts[1].substring(2, versionParts[1].length() - 1));
                    // Drops the first two characters and the last one of the second whitespace
                    // token, so a token such as (b42) gives build date 42.
                    this.buildDate = Integer.parseInt(versionParts[1].substring(2, versionParts[1].length() - 1));
                }
            }

            String[] versionParts;
            String[] versionPartFormThree = snapshotSplitVersion[0].split("\\s+");
            if (versionPartFormThree.length == 2) { // Version Number includes build date format
                logger.trace("Form 3: " + versionPartFormThree[1].substring(2, versionPartFormThree[1].length() - 1));
                // The same extraction applies when a build date follows the version number before
                // any hyphen; the numbers are then taken from the first token.
                this.buildDate = Integer.parseInt(versionPartFormThree[1].substring(2, versionPartFormThree[1].length() - 1));
                versionParts = versionPartFormThree[0].split("\\.");
            } else { // Normal Format
                logger.trace("Form 1");
                versionParts = snapshotSplitVersion[0].split("\\.");
            }

            logger.trace("Length: " + versionParts.length);
            if (versionParts.length > 0) {
                logger.trace("Version Parts [0]: " + versionParts[0]);
                this.major = Integer.parseInt(versionParts[0]);
            }
            if (versionParts.length > 1) {
                logger.trace("Version Parts [1]: " + versionParts[1]);
                this.minor = Integer.parseInt(versionParts[1]);
            }
            if (versionParts.length > 2) {
                logger.trace("Version Parts [2]: " + versionParts[2]);
                this.subminor = Integer.parseInt(versionParts[2]);
            }
            if (versionParts.length > 3) {
                logger.trace("Version Parts [3]: " + versionParts[3]);
                this.buildDate = Integer.parseInt(versionParts[3]);
            }
        } catch (Exception e) {
            logger.error("Failed to parse version out of: " + version);
        }

        logger.debug("New defined version: " + this.toString());
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    public int getSubminor() {
        return subminor;
    }

    public boolean isSnapshot() {
        return snapshot;
    }

    public int getBuildDate() {
        return buildDate;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder()
                .append(major)
                .append(".")
                .append(minor)
                .append(".")
                .append(subminor);
        // Build dates 0 and -1 both print nothing, so 1.2.3 with build date 0 prints as 1.2.3.
        if (this.buildDate != -1 && this.buildDate != 0) {
            sb.append(".")
                .append(this.buildDate);
        }
        if (this.snapshot) {
            sb.append("-SNAPSHOT");
        }
        return sb.toString();
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + buildDate;
        result = prime * result + major;
        result = prime * result + minor;
        // 1231 and 1237 are the values Boolean.hashCode uses for true and false. The same five
        // fields as equals are combined, so equal versions hash alike.
        result = prime * result + (snapshot ? 1231 : 1237);
        result = prime * result + subminor;
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        ModuleVersion other = (ModuleVersion) obj;
        if (buildDate != other.buildDate)
            return false;
        if (major != other.major)
            return false;
        if (minor != other.minor)
            return false;
        if (snapshot != other.snapshot)
            return false;
        if (subminor != other.subminor)
            return false;
        return true;
    }

    @Override
    public int compareTo(Object o) {
        if (o instanceof ModuleVersion) {
            ModuleVersion other = (ModuleVersion)o;
            logger.trace("Comparing: " + this.toString() + " :: " + other.toString());
            // Identical text returns 0 at once; otherwise the fields are compared in order. For
            // example, 1.2.3-SNAPSHOT against 1.2.3 ties on the numbers and returns -1 at the
            // snapshot check.
            if (this.toString().equals(other.toString())) {
                return 0;
            }
            if (this.major > other.getMajor()) {
                return 1;
            }
            if (this.major < other.getMajor()) {
                return -1;
            }
            if (this.minor > other.getMinor()) {
                return 1;
            }
            if (this.minor < other.getMinor()) {
                return -1;
            }
            if (this.subminor > other.getSubminor()) {
                return 1;
            }
            if (this.subminor < other.getSubminor()) {
                return -1;
            }
            if (this.snapshot && !other.isSnapshot()) {
                return -1;
            }
            if (!this.snapshot && other.isSnapshot()) {
                return 1;
            }

            if (this.buildDate > other.getBuildDate()) {
                return 1;
            }
            if (this.buildDate < other.getBuildDate()) {
                return -1;
            }
            return 0;
        }
        // Anything that is not a ModuleVersion, null included, is treated as greater than this
        // version.
        return -1;
    }
}
