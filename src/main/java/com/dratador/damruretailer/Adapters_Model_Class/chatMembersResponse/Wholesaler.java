package com.dratador.damruretailer.Adapters_Model_Class.chatMembersResponse;

import com.dratador.damruretailer.model.response.wholesalerResponse.WholesalerDetails;

/**
 * One chat member; the same wholesaler row as wholesalerResponse.WholesalerDetails.
 */
public class Wholesaler extends WholesalerDetails {
}
