package de.dorrora.sesam.restapi.v2.analyzer;

/**
 * Server-side interface for the AnalyzerService.
 * <p>
 * This interface extends the client interface and is used to mark
 * implementations that are intended for server-side use.
 * </p>
 */
public interface AnalyzerServiceServer extends AnalyzerService {

}
