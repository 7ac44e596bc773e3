<?xml version="1.0" encoding="ISO-8859-1"?>
<helpset version="2.0">
  <title>Numeric Representation Help</title>
  <maps>
    <homeID>numeric_representation</homeID>
    <mapref location="numeric_representation.jhm"/>
  </maps>
</helpset>
