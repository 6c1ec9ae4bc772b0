/*
 * Turns a referrer query string into six known campaign fields, and writes them back out as JSON
 * keyed by the same parameter names. Fields start empty and keep that value when the query is
 * null, lacks a key or fails to parse.
 */
package com.talvonix.android;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The referrer information
 *
 */
public class Referrer {
    /**
     * The utm_source
     */
    public String utmSource = "";

    /**
     * The utm_medium
     */
    public String utmMedium = "";

    /**
     * The utm_term
     */
    public String utmTerm = "";

    /**
     * The utm_content
     */
    public String utmContent = "";

    /**
     * The utm_campaign
     */
    public String utmCampaign = "";

    /**
     * The anid
     */
    public String anId = "";

    /** Create an empty referrer */
    public Referrer() { }

    /**
     * Create a referrer with query string
     *
     * @param query query string
     */
    public Referrer(String query) {
        // A null query leaves every field empty instead of reaching the parser.
        if (query == null) {
            return;
        }

        try {
            // Any exception from parsing or a lookup is logged, and the fields set before it are
            // kept.
            Map<String, String> params = AgentUtils.parseQuery(query);

            // Only keys present with a non-null value replace the empty default, so a query
            // holding only utm_source changes just utmSource.
            if (params.get(AgentConfig.UTM_SOURCE) != null) {
                utmSource = params.get(AgentConfig.UTM_SOURCE);
            }
            if (params.get(AgentConfig.UTM_MEDIUM) != null) {
                utmMedium = params.get(AgentConfig.UTM_MEDIUM);
            }
            if (params.get(AgentConfig.UTM_TERM) != null) {
                utmTerm = params.get(AgentConfig.UTM_TERM);
            }
            if (params.get(AgentConfig.UTM_CONTENT) != null) {
                utmContent = params.get(AgentConfig.UTM_CONTENT);
            }
            if (params.get(AgentConfig.UTM_CAMPAIGN) != null) {
                utmCampaign = params.get(AgentConfig.UTM_CAMPAIGN);
            }

            if (params.get(AgentConfig.UTM_ANID) != null) {
                anId = params.get(AgentConfig.UTM_ANID);
            }
        } catch (Exception err) {
            Logger.logError("failed to parse referrer", err);
        }
    }

    /**
     * Convert to json
     * @return the json
     */
    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            // The JSON always holds all six keys, empty strings included.
            json.put(AgentConfig.UTM_SOURCE, utmSource);
            json.put(AgentConfig.UTM_MEDIUM, utmMedium);
            json.put(AgentConfig.UTM_TERM, utmTerm);
            json.put(AgentConfig.UTM_CONTENT, utmContent);
            json.put(AgentConfig.UTM_CAMPAIGN, utmCampaign);
            json.put(AgentConfig.UTM_ANID, anId);
        } catch (JSONException err) {
            Logger.logError("failed to create json", err);
        }
        return json;
    }
}
