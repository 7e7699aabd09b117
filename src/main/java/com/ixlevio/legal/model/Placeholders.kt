/*
 * Declares LegalAgreementResponse, LegalConsentRequest and LegalConsentResponse, all empty
 * classes.
 */
package com.ixlevio.legal.model

class LegalAgreementResponse
class LegalConsentRequest
class LegalConsentResponse
