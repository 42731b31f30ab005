package com.nokia.em.poseidon.services.certificate;

/**
 * Stand-in for the Poseidon certificate service (host interface); the project only passes it on.
 */
public interface CertificateService {
}
