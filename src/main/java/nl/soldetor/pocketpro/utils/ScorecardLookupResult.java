/*
 * Result of findScorecardByCourse; scorecardId and courseVersion are set only when found is true.
 */
package nl.soldetor.pocketpro.utils;

class ScorecardLookupResult {

    public long courseVersion;

    public int scorecardId;

    public boolean found;
}
