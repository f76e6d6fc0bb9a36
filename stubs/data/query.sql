-- Stand-in for the cabinet's database tables that OA_ExecuteQuery reads (wfstub.QueryHandler runs this script into
-- an in-memory H2 database at the stand-in's start): customers (the variant form's pick list of CustomerName reads
-- their names) and the loan products.
CREATE TABLE Customer (CustomerId INT PRIMARY KEY, Name VARCHAR(100), City VARCHAR(40), CreditLimit DECIMAL(12, 2));
INSERT INTO Customer VALUES (1, 'Asha Traders', 'Pune', 500000), (2, 'Bharat Motors', 'Delhi', 1200000),
    (3, 'Coastal Foods', 'Kochi', 250000), (4, 'Deccan Textiles', 'Hyderabad', 800000);
CREATE TABLE LoanProduct (Code VARCHAR(10) PRIMARY KEY, Name VARCHAR(60), Rate DECIMAL(5, 2), MaxMonths INT);
INSERT INTO LoanProduct VALUES ('HL', 'Home loan', 8.50, 240), ('PL', 'Personal loan', 12.00, 60), ('VL', 'Vehicle loan', 9.75, 84);
