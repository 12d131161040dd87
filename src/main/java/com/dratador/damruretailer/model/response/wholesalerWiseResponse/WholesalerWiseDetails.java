package com.dratador.damruretailer.model.response.wholesalerWiseResponse;

import com.dratador.damruretailer.model.response.wholesalerResponse.WholesalerDetails;

/**
 * The same wholesaler row as wholesalerResponse.WholesalerDetails.
 */
public class WholesalerWiseDetails extends WholesalerDetails {
}
