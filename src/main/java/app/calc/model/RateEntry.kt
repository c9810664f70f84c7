package app.calc.model

/**
 * One row of a comparison table, or one month of the SIP report. The tables fill months, rate and
 * the row's result; the report fills every amount, with the year-end figures on each 12th month.
 */
class RateEntry {
    /** The period in months (the LumpSum screens keep it in the unit shown), or the report's month. */
    var months = 0
    var rate = 0.0
    var sip = 0.0
    var investment = 0.0
    var totalInvestment = 0.0
    var interest = 0.0
    var maturityAmount = 0.0
    var yearMaturityAmount = 0.0
    var yearInterest = 0.0
    var yearTotalInvestment = 0.0
}
